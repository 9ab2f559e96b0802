/*
 * Runs on every location fix of a TrackerService. If AppVariables reports tracking as stopped, it
 * stops the service. Otherwise it publishes the fix to a Firebase database path and checks whether
 * the device is near the saved stop. On each fix that has a location, the ride details are copied
 * from AppVariables into fields of the service. When the fix is within 200 metres of the stop and
 * the ride is marked ready, it clears the ready flag. It then opens ShowStudentDriver after a
 * five-second wait through DelayedStartThread.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.util.Log;

import com.weldelix.lenovo.school_app.model.LocationPoint;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.firebase.database.DatabaseReference;

final class TrackerLocationCallback extends LocationCallback {
    /**
     * Package-visible so that DelayedStartThread can start the activity from this service.
     */
    final TrackerService service;
    /**
     * This is the database path that receives the device's position.
     */
    private String channel;

    TrackerLocationCallback(TrackerService service, String channel) {
        this.service = service;
        this.channel = channel;
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        // The state is read again on each fix, so a stop recorded elsewhere, such as by
        // StopBroadcastReceiver, ends tracking at the next update.
        service.serviceState = ((AppVariables) service.getApplication()).getTrackingState();
        if (service.serviceState.equals("stopped")) {
            service.tracker.stop();
            service.stopSelf();
        } else {
            DatabaseReference reference = com.google.firebase.database.FirebaseDatabase.getInstance().getReference(channel);
            // A result with no last location skips both the proximity check and the publishing.
            service.lastLocation = result.getLastLocation();
            if (service.lastLocation != null) {
                Log.d(TrackerService.TAG, "location update " + service.lastLocation);
                service.rideReady = ((AppVariables) service.getApplication()).isReady();
                service.stopLatitude = ((AppVariables) service.getApplication()).stopLatitude;
                service.stopLongitude = ((AppVariables) service.getApplication()).getStopLongitude();
                service.studentName = ((AppVariables) service.getApplication()).getRideStudentName();
                service.pickupAddress = ((AppVariables) service.getApplication()).getRidePickupAddress();
                service.deliveryAddress = ((AppVariables) service.getApplication()).getRideDeliveryAddress();
                service.pickupLatitude = ((AppVariables) service.getApplication()).getRidePickupLatitude();
                service.pickupLongitude = ((AppVariables) service.getApplication()).getRidePickupLongitude();
                service.deliveryLatitude = ((AppVariables) service.getApplication()).getRideDeliveryLatitude();
                service.deliveryLongitude = ((AppVariables) service.getApplication()).getRideDeliveryLongitude();
                service.parentId = ((AppVariables) service.getApplication()).getRideParentId();
                service.image = ((AppVariables) service.getApplication()).getRideImage();
                // An empty or "NOTYET" stop latitude means no stop is set. The proximity check is
                // then skipped, and only the position is published.
                if (!service.stopLatitude.isEmpty() && service.stopLatitude != null
                        && !service.stopLatitude.equals("") && !service.stopLatitude.equals("NOTYET")) {
                    // distanceMeters takes the stop coordinates first and the current fix second.
                    // The longitude string has no check of its own, so it must be numeric whenever
                    // the latitude passes.
                    Float distance = TrackerService.distanceMeters(Double.parseDouble(service.stopLatitude),
                            Double.parseDouble(service.stopLongitude), service.lastLocation.getLatitude(),
                            service.lastLocation.getLongitude());
                    service.rideReady = ((AppVariables) service.getApplication()).isReady();
                    // For example, a fix 150 m from the stop with ready true opens the screen. At
                    // 250 m, or with ready false, only the log line runs.
                    if (distance < 200.0F && service.rideReady) {
                        Intent intent = new Intent(service, ShowStudentDriver.class);
                        // a service has no task of its own: the screen opens in a new one
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("stname", service.studentName);
                        intent.putExtra("pickupaddress", service.pickupAddress);
                        intent.putExtra("deliveryaddress", service.deliveryAddress);
                        intent.putExtra("picklatitudes", service.pickupLatitude);
                        intent.putExtra("picklongitudes", service.pickupLongitude);
                        intent.putExtra("dellatitudes", service.deliveryLatitude);
                        intent.putExtra("dellongitudes", service.deliveryLongitude);
                        intent.putExtra("status", service.username);
                        intent.putExtra("parentid", service.parentId);
                        intent.putExtra("image", service.image);
                        ((AppVariables) service.getApplication()).setReady(false);
                        // The five-second wait runs on a new thread, so this callback returns at
                        // once.
                        new DelayedStartThread(this, intent).start();
                    } else {
                        Log.d(TrackerService.TAG, "noooooooooooooo " + service.lastLocation);
                    }
                }

                // Each fix overwrites the value at this path with the position and
                // service.trackedUser, instead of adding a new entry.
                reference.setValue(new LocationPoint(service.lastLocation.getLatitude(),
                        service.lastLocation.getLongitude(), service.trackedUser));
                // Asks the database to delete this path when the client disconnects, so no stale
                // position is left behind.
                reference.onDisconnect().removeValue();
            }
        }

    }
}
