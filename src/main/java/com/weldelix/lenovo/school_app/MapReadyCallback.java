/*
 * Stores the map in the driver activity's googleMap once it is ready; location fixes then use that
 * field for the camera and the bus marker.
 */
package com.weldelix.lenovo.school_app;

import com.google.android.gms.maps.GoogleMap;

final class MapReadyCallback implements com.google.android.gms.maps.OnMapReadyCallback {
    private final DriverActivity activity;

    MapReadyCallback(DriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.activity.googleMap = googleMap;
    }
}
