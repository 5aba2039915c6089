/*
 * Accept and start slides are both aliases of one plain view holder.
 */
package com.lanviren.taxi.newdriver.view

typealias AcceptSlideView = views.Holder<android.view.View>

typealias StartSlideView = AcceptSlideView
