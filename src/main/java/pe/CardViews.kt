/*
 * Declares an empty-state visibility view and a country-picker button type.
 */
package pe

import android.view.ViewGroup
import contract.VisibilityView
import views.ButtonView

interface EmptyStateView : VisibilityView

typealias CountryPickerView = ButtonView<ViewGroup>
