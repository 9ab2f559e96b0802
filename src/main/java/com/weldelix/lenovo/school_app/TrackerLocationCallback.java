package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.util.Log;

import com.weldelix.lenovo.school_app.model.LocationPoint;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.firebase.database.DatabaseReference;

final class TrackerLocationCallback extends LocationCallback {
    final TrackerService service;
    private String channel;

    TrackerLocationCallback(TrackerService service, String channel) {
        this.service = service;
        this.channel = channel;
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        service.serviceState = ((AppVariables) service.getApplication()).getClassFilter();
        if (service.serviceState.equals("stopped")) {
            service.tracker.stop();
            service.stopSelf();
        } else {
            DatabaseReference reference = com.google.firebase.database.FirebaseDatabase.getInstance().getReference(channel);
            service.lastLocation = result.getLastLocation();
            if (service.lastLocation != null) {
                Log.d(TrackerService.TAG, "location update " + service.lastLocation);
                service.running = ((AppVariables) service.getApplication()).isReady();
                service.unusedF = ((AppVariables) service.getApplication()).status;
                service.unusedE = ((AppVariables) service.getApplication()).getSchoolName();
                service.unusedR = ((AppVariables) service.getApplication()).getRideStudentName();
                service.unusedS = ((AppVariables) service.getApplication()).getSchoolUsername();
                service.unusedT = ((AppVariables) service.getApplication()).getUserName();
                service.unusedU = ((AppVariables) service.getApplication()).getUserPass();
                service.unusedV = ((AppVariables) service.getApplication()).getStudentName();
                service.unusedW = ((AppVariables) service.getApplication()).getClasses();
                service.unusedX = ((AppVariables) service.getApplication()).getUserRole();
                service.unusedY = ((AppVariables) service.getApplication()).getUserClass();
                service.unusedZ = ((AppVariables) service.getApplication()).getSchoolDomain();
                if (!service.unusedF.isEmpty() && service.unusedF != null
                        && !service.unusedF.equals("") && !service.unusedF.equals("NOTYET")) {
                    Float distance = TrackerService.distanceMeters(Double.parseDouble(service.unusedF),
                            Double.parseDouble(service.unusedE), service.lastLocation.getLatitude(),
                            service.lastLocation.getLongitude());
                    service.running = ((AppVariables) service.getApplication()).isReady();
                    if (distance < 200.0F && service.running) {
                        Intent intent = new Intent(service, ShowStudentDriver.class);
                        // a service has no task of its own: the screen opens in a new one
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("stname", service.unusedR);
                        intent.putExtra("pickupaddress", service.unusedS);
                        intent.putExtra("deliveryaddress", service.unusedT);
                        intent.putExtra("picklatitudes", service.unusedU);
                        intent.putExtra("picklongitudes", service.unusedV);
                        intent.putExtra("dellatitudes", service.unusedW);
                        intent.putExtra("dellongitudes", service.unusedX);
                        intent.putExtra("status", service.username);
                        intent.putExtra("parentid", service.unusedY);
                        intent.putExtra("image", service.unusedZ);
                        ((AppVariables) service.getApplication()).setReady(false);
                        new DelayedStartThread(this, intent).start();
                    } else {
                        Log.d(TrackerService.TAG, "noooooooooooooo " + service.lastLocation);
                    }
                }

                reference.setValue(new LocationPoint(service.lastLocation.getLatitude(),
                        service.lastLocation.getLongitude(), service.trackedUser));
                reference.onDisconnect().removeValue();
            }
        }

    }
}
