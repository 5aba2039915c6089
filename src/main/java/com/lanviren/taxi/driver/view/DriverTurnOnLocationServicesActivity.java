/*
 * Picks driver texts for the location services screen from the set of unmet location requirements
 * and falls back to the base texts otherwise.
 */
package com.lanviren.taxi.driver.view;

import java.util.Set;

import location.LocationRequirement;

import locationui.LocationServicesActivity;

import sa.com.almeny.al.kharj.driver.R;

public class DriverTurnOnLocationServicesActivity extends LocationServicesActivity {
    @Override
    public final String getServicesOffMessage(Set<LocationRequirement> set) {
        // A set containing LOCATION_SERVICE gets the Android tip, whatever else it holds.
        return set.contains(LocationRequirement.LOCATION_SERVICE) ? getResources().getString(R.string.General_LocationServicesOff_Tip_Android) : super.getServicesOffMessage(set);
    }

    @Override
    public final String getInaccurateTitle(Set<LocationRequirement> set) {
        // Only a single unmet requirement gets a specific title. Example: {LOCATION_BY_GPS} gives
        // the GPS title, while {LOCATION_BY_GPS, LOCATION_BY_NETWORK} falls back to the base
        // title.
        if (set.size() == 1) {
            if (set.contains(LocationRequirement.LOCATION_BY_GPS)) {
                return getResources().getString(R.string.General_LocationServicesInaccurate_Title_GPS);
            }
            if (set.contains(LocationRequirement.LOCATION_BY_NETWORK)) {
                return getResources().getString(R.string.General_LocationServicesInaccurate_Title_Wifi);
            }
        }
        return super.getInaccurateTitle(set);
    }
}
