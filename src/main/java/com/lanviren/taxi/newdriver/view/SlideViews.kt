package com.lanviren.taxi.newdriver.view

import com.lanviren.taxi.newdriver.widget.SlideToActionView
import views.Holder

/** The scheduled job's accept slider; sliding it to the end clicks it. */
class AcceptSlideView(view: SlideToActionView) : Holder<SlideToActionView>(view)

/** The scheduled job's start slider, shown once the job is accepted. */
class StartSlideView(view: SlideToActionView) : Holder<SlideToActionView>(view)
