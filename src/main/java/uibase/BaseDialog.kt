/*
 * Declares the minimal screen contract that dialogs are given, and a dialog base that wires a
 * confirm button and an onShow hook.
 */
package uibase

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import dialog.DialogContract

object Screens {
    interface ScreenActivity {
        fun getLayoutInflater(): LayoutInflater
    }
}

/** A dialog over [screen]; its content's OK button (@android:id/button1) goes to [listener]. */
open class BaseDialog(context: Context, screen: Screens.ScreenActivity, private val listener: DialogContract.Listener) :
    AppCompatDialog(context) {
    init {
        // Subclasses override onShow(); another setOnShowListener call would replace this
        // listener.
        setOnShowListener { onShow() }
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        // Nothing is attached when the content has no button1.
        view.findViewById<View>(android.R.id.button1)?.setOnClickListener { listener.onConfirm() }
    }

    open fun onShow() {}
}
