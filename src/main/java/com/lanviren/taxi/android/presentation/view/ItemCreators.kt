/*
 * Constructor references used as row-holder factories for three screens.
 */
package com.lanviren.taxi.android.presentation.view

val GetInTouchItemCreator = GetInTouchActivity::ItemHolder

val GetInTouchSocialCreator = GetInTouchActivity::SocialHolder

val AboutFeatureItemCreator = AboutFeatureActivity::AboutFeatureItemHolder
