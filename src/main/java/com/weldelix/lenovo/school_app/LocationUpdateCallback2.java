/*
 * Location callback for DisplayAdmin that keeps a "me" marker at the device's latest position.
 * Each result is stored in admin.location and copied into originLat and originLng for other code
 * to use. The first non-null fix adds the marker to admin.map, and later fixes animate the same
 * marker there through MarkerMover.
 */
package com.weldelix.lenovo.school_app;

import android.util.Log;

import com.weldelix.lenovo.school_app.animation.MarkerAnimationCallback;
import com.weldelix.lenovo.school_app.animation.MarkerMover;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

final class LocationUpdateCallback2 extends LocationCallback {

    private DisplayAdmin admin;

    LocationUpdateCallback2(DisplayAdmin act) {
        this.admin = act;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        // getLastLocation can be null. A null overwrites admin.location, and the rest of the
        // update is then skipped.
        admin.location = locationResult.getLastLocation();

        if (admin.location != null) {
            Log.d(DisplayAdmin.TAG, "location update " + admin.location);
            admin.originLat = admin.location.getLatitude();
            admin.originLng = admin.location.getLongitude();
            MarkerOptions markerop = new MarkerOptions();
            markerop.position(new LatLng(admin.originLat, admin.originLng))
                    .title("Address");
            // admin.myMarker being null is how the first fix is detected. Once the marker is set,
            // every later update moves it instead of adding a duplicate.
            if (admin.myMarker == null) {

                admin.myMarker = admin.map.addMarker(new MarkerOptions()
                        .title("me")
                        .position(new LatLng(admin.originLat, admin.originLng))
                );
            } else {
                MarkerMover.moveMarker(admin.myMarker, new
                                LatLng(
                                admin.location.getLatitude(),
                                admin.location.getLongitude()),
                        new MarkerAnimationCallback());
            }
        }

    }


}
