/*
 * Tracks the device's own position on the activity's map from fused location updates. Each
 * non-null fix is stored in currentLocation, originLat and originLng. The first fix creates a
 * marker titled "me", and later fixes animate that marker to the new point with MarkerMover.
 */
package com.weldelix.lenovo.school_app;

import android.util.Log;

import com.weldelix.lenovo.school_app.animation.MarkerMover;
import com.weldelix.lenovo.school_app.animation.MarkerAnimationCallback;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

final class LocationUpdateCallback4 extends LocationCallback {
    private Showdriversstudents owner;

    LocationUpdateCallback4(Showdriversstudents owner) {
        this.owner = owner;
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        this.owner.currentLocation = result.getLastLocation();
        // getLastLocation can give null; then the stored currentLocation is null too and nothing
        // else changes.
        if (this.owner.currentLocation != null) {
            Log.d(Showdriversstudents.CLASS_TAG, "location update " + this.owner.currentLocation);
            this.owner.originLat = this.owner.currentLocation.getLatitude();
            this.owner.originLng = this.owner.currentLocation.getLongitude();
            new com.google.android.gms.maps.model.MarkerOptions().position(new LatLng(this.owner.originLat, this.owner.originLng)).title("Address");

            // A null startMarker means no marker exists yet, so it is added only once, and
            // googleMap must be ready by the first update.
            if (this.owner.startMarker == null) {
                this.owner.startMarker = this.owner.googleMap.addMarker((new com.google.android.gms.maps.model.MarkerOptions()).title("me").position(new LatLng(this.owner.originLat, this.owner.originLng)));
            } else {
                LatLng loc = new LatLng(this.owner.currentLocation.getLatitude(),
                        this.owner.currentLocation.getLongitude());
                MarkerMover.moveMarker(this.owner.startMarker, loc, new MarkerAnimationCallback());
            }

        }

    }
}
