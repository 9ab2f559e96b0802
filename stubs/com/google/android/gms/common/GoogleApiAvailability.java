// Stand-in for Google Play services common: com.google.android.gms.common.GoogleApiAvailability.
// The Play services the app uses are the stand-ins in this source root; the one that needs the device is the fused
// location provider, which hands on to the platform LocationManager. So the services count as available
// (ConnectionResult.SUCCESS = 0) when the context has a LocationManager, else SERVICE_MISSING (1).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return context.getSystemService(Context.LOCATION_SERVICE) != null ? 0 : 1;
    }
}
