/*
 * Two alternative names for di.ActivityHelper.
 */
package ui

typealias ActivityLayouts = di.ActivityHelper

typealias ContentViews = di.ActivityHelper
