/*
 * Works only through fields of the driver activity it holds: firstFix, currentLocation, isOnline,
 * session, marker, googleMap and serviceIntent. googleMap must already be set when fixes arrive,
 * because both the camera move and the marker code call it directly. A point is sent only while
 * isOnline is set and the network is up; a lost network shuts tracking down in a single pass.
 */
package com.weldelix.lenovo.school_app;

import android.location.Location;

import com.cloud.paper.school_app.R;
import com.weldelix.lenovo.school_app.animation.MarkerAnimationCallback;
import com.weldelix.lenovo.school_app.model.LocationPoint;
import com.weldelix.lenovo.school_app.animation.MarkerMover;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

/**
 * Handles each location fix. It centres the camera on the first one, keeps the current location,
 * sends the point while online, and places or moves the bus marker.
 */
final class LocationUpdateCallback3 extends LocationCallback {
    final DriverActivity activity;

    LocationUpdateCallback3(DriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        com.google.android.gms.maps.model.MarkerOptions options;
        super.onLocationResult(locationResult);
        Location location = locationResult.getLastLocation();
        // A result with no last location is skipped, leaving the camera, state and marker
        // unchanged.
        if (location == null) {
            return;
        }
        // The first fix centres the camera; later fixes leave it where the driver moved it.
        if (this.activity.firstFix) {
            this.activity.firstFix = false;
            // Tilt 25 and zoom 18 give a close, slightly angled view centred on the fix.
            this.activity.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new com.google.android.gms.maps.model.CameraPosition.Builder()
                            .target(new LatLng(location.getLatitude(), location.getLongitude()))
                            .tilt(25.0f)
                            .zoom(18.0f)
                            .build()
                    )
            );
        }
        // Stored before the online check so the activity keeps the latest fix even when nothing is
        // sent.
        this.activity.currentLocation = location;
        if (this.activity.isOnline.get()) {
            if (((AppVariables) this.activity.getApplication()).isNetworkAvailable()) {
                // A disabled location setting only raises the prompt; the point below is still
                // sent in the same pass.
                if (this.activity.locationHelper.isLocationDisabled()) {
                    this.activity.locationHelper.showAlertDialog(this.activity,
                            this.activity.getResources().getString(R.string.need_location),
                            this.activity.getResources().getString(R.string.location_content),
                            new LocationPromptCallback(this), "Turn On", false);
                }
                this.activity.session.channel.send(new LocationPoint(location.getLatitude(), location.getLongitude(), this.activity.encodedUsername));
            } else {
                // Same reset as OfflineReceiver, plus the app's tracking state becomes stopped and
                // the tracking service is stopped before the connection error shows.
                this.activity.driverStatusTextView.setText(this.activity.getResources().getString(R.string.offline));
                this.activity.isOnline.set(false);
                this.activity.driverStatusSwitch.setChecked(false);
                this.activity.session.stop();
                ((AppVariables) this.activity.getApplication()).setTrackingState("stopped");
                this.activity.stopService(this.activity.serviceIntent);
                ((AppVariables) this.activity.getApplication()).showConnectionError(this.activity);
            }
        }
        if (this.activity.marker == null) {
            options = new com.google.android.gms.maps.model.MarkerOptions()
                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.schoolbusmaps))
                    .position(new LatLng(location.getLatitude(), location.getLongitude()));
            // A flat marker lies on the map surface, so it tilts and rotates with the map.
            options.flat(true);
            this.activity.marker = this.activity.googleMap.addMarker(options);
        } else {
            // Later fixes animate the one existing marker to the new position instead of adding
            // another.
            MarkerMover.moveMarker(this.activity.marker, new LatLng(location.getLatitude(), location.getLongitude()), new MarkerAnimationCallback());
        }
    }
}
