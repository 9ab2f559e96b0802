package com.weldelix.lenovo.school_app;

import com.google.android.gms.maps.c;

final class MapReadyCallback implements com.google.android.gms.maps.f {
    private final DriverActivity activity;

    MapReadyCallback(DriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c googleMap) {
        // Until this runs, activity.googleMap is unset, and LocationUpdateCallback3 uses it on
        // every fix.
        this.activity.googleMap = googleMap;
    }
}
