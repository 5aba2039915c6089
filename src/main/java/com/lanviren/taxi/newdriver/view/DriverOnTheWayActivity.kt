/*
 * Hosts the two fragments declared in the layout. The content fragment is a plain frame, and the
 * panel fragment shows the active order's addresses, one per line, and registers a layout listener
 * that is given the activity. applyPadding sets the content view's right and bottom padding and
 * does nothing before that view exists.
 */
package com.lanviren.taxi.newdriver.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.layout.LayoutChangeListener
import driverapp.DriverApplication
import sa.com.almeny.al.kharj.driver.R

/** The ride's screen: the content, padded clear of the order's panel laid over it. */
class DriverOnTheWayActivity : AppCompatActivity(R.layout.driver_on_the_way) {
    /**
     * Both getters look the fragment up on each access and throw if it is missing or, for the
     * content fragment, of another type.
     */
    val panelFragment get() = supportFragmentManager.findFragmentById(R.id.on_the_way_panel)!!
    val contentFragment get() = supportFragmentManager.findFragmentById(R.id.on_the_way_content) as ContentFragment

    class ContentFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameLayout(inflater.context)

        fun applyPadding(right: Int, bottom: Int) = view?.setPadding(0, 0, right, bottom)
    }

    class PanelFragment : Fragment(R.layout.driver_on_the_way_panel) {
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(view.findViewById<TextView>(R.id.on_the_way_panel_card)) {
            // Without an active order the text is null, which leaves the card empty.
            text = (requireActivity().application as DriverApplication).server.activeOrder?.addresses?.joinToString("\n") { it.name }
            addOnLayoutChangeListener(LayoutChangeListener(0, requireActivity()))
        }
    }
}
