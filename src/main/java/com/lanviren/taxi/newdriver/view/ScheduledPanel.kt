/*
 * Gives the scheduled panel its own VisibilityForm type, adding no behaviour.
 */
package com.lanviren.taxi.newdriver.view

import android.view.View
import forms.VisibilityForm

class ScheduledPanel(view: View) : VisibilityForm<View>(view)
