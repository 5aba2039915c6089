/*
 * Drives the arrow beside the payment details button: a click on the arrow passes the opposite of
 * the current state to the registered listener, and setValue stores a new state and plays a flip
 * animation chosen from it.
 */
package com.lanviren.taxi.newdriver.view

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import clicks.ClickListenerWrapper

import widget.ToggleWidget

import java.util.function.Consumer

import sa.com.almeny.al.kharj.driver.R

class DriverPaymentDetailsToggle(
        activity: DriverPaymentActivity
): ToggleWidget<View>(activity, R.id.driver_payment_show_details_button) {

    val arrow = activity.findViewById<ImageView>(R.id.driver_payment_show_details_arrow)

    override fun rotateArrow() {
        // This reads the state after setValue has already updated it, so a new state of true picks
        // the down-up counter-clockwise flip.
        val upDown = !state
        val animation = AnimationUtils.loadAnimation(arrow.context,
                if (upDown) R.anim.flip_up_down_clockwise else R.anim.flip_down_up_counter_clockwise)
        arrow.startAnimation(animation)
    }

    override fun setOnToggleListener(listener: Consumer<Boolean>) {
        this.listener = listener
        // The click only reports the requested value; in this class the state changes only through
        // setValue.
        val clickListener = View.OnClickListener { this.listener?.accept(!state) }
        arrow.setOnClickListener(ClickListenerWrapper(clickListener))
    }

    override fun setValue(value: Boolean?) {
        // Null counts as false, and an unchanged value plays no animation.
        if (state != (value ?: false)) {
            state = value ?: false
            rotateArrow()
        }
    }

    override fun setVisible(visible: Boolean) {
        // INVISIBLE hides the button but keeps its layout space.
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
