package com.weldelix.lenovo.school_app;

import android.location.Location;

import com.cloud.paper.school_app.R;
import com.weldelix.lenovo.school_app.helpers.MarkerAnimationCallback;
import com.weldelix.lenovo.school_app.model.LocationPoint;
import com.weldelix.lenovo.school_app.tracking.MarkerMover;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.c;
import com.google.android.gms.maps.b;
import com.google.android.gms.maps.model.LatLng;

/**
 * Handles each location fix. It updates the camera, sends the point while online, and places or
 * moves the bus marker.
 */
final class LocationUpdateCallback3 extends c {
    final DriverActivity activity;

    LocationUpdateCallback3(DriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(LocationResult locationResult) {
        com.google.android.gms.maps.model.h options;
        super.a(locationResult);
        Location location = locationResult.a();
        // A result without a location is skipped entirely. The marker and the last sent point stay
        // at the previous fix.
        if (location == null) {
            return;
        }
        if (this.activity.enabled) {
            this.activity.enabled = true;
            this.activity.googleMap.a(b.a(new com.google.android.gms.maps.model.d()
                            .a(new LatLng(location.getLatitude(), location.getLongitude()))
                            .b(25.0f)
                            .a(18.0f)
                            .a()
                    )
            );
            this.activity.currentLocation = location;
        }
        // Points are sent only while isOnline is set. Losing the network on a fix turns the driver
        // offline instead of sending.
        if (this.activity.isOnline.get()) {
            if (((AppVariables) this.activity.getApplication()).isNetworkAvailable()) {
                // The settings prompt is only shown. The point below is still sent on this same
                // fix.
                if (this.activity.locationHelper.isLocationDisabled()) {
                    this.activity.locationHelper.showSettingsDialog(this.activity,
                            this.activity.getResources().getString(R.string.need_location),
                            this.activity.getResources().getString(R.string.location_content),
                            new LocationPromptCallback(this), "Turn On", false);
                }
                this.activity.session.channel.send(new LocationPoint(location.getLatitude(), location.getLongitude(), this.activity.encodedUsername));
            } else {
                // Same teardown as OfflineReceiver, plus the "stopped" class filter, stopping the
                // service and the connection error prompt.
                this.activity.driverStatusTextView.setText(this.activity.getResources().getString(R.string.offline));
                this.activity.isOnline.set(false);
                this.activity.driverStatusSwitch.setChecked(false);
                this.activity.session.stop();
                ((AppVariables) this.activity.getApplication()).setClassFilter("stopped");
                this.activity.stopService(this.activity.serviceIntent);
                ((AppVariables) this.activity.getApplication()).showConnectionError(this.activity);
            }
        }
        // The first fix creates the marker. Later fixes animate the existing marker to the new
        // position.
        if (this.activity.marker == null) {
            options = new com.google.android.gms.maps.model.h()
                    .a(com.google.android.gms.maps.model.b.a(R.drawable.schoolbusmaps))
                    .a(new LatLng(location.getLatitude(), location.getLongitude()));
            options.a(true);
            this.activity.marker = this.activity.googleMap.a(options);
        } else {
            MarkerMover.animateMarker(this.activity.marker, new LatLng(location.getLatitude(), location.getLongitude()), new MarkerAnimationCallback());
        }
    }
}
