package com.lanviren.taxi.newdriver.view

typealias AcceptSlideView = views.Holder<com.lanviren.taxi.newdriver.widget.SlideToActionView>

typealias StartSlideView = AcceptSlideView
