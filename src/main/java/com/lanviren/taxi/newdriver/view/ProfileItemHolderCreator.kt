/*
 * Exposes the profile row holder constructor as a factory value.
 */
package com.lanviren.taxi.newdriver.view

val ProfileItemHolderCreator = DriverProfileActivity::ProfileItemHolder
