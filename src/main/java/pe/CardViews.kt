package pe

import android.view.ViewGroup
import contract.VisibilityView
import views.ButtonView

/** What a list shows when it has no items. */
interface EmptyStateView : VisibilityView

/** The country button of the add-card form. */
typealias CountryPickerView = ButtonView<ViewGroup>
