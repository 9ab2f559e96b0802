/*
 * Reacts to the Firebase sign-in result for a TrackerService. On success it starts the service's
 * location updates; on failure it only logs.
 */
package com.weldelix.lenovo.school_app;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;

final class FirebaseAuthListener4 implements OnCompleteListener {
    private TrackerService service;

    FirebaseAuthListener4(TrackerService service) {
        this.service = service;
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        if (task.isSuccessful()) {
            Log.d(TrackerService.TAG, "firebase auth success");
            this.service.startLocationUpdates();
        } else {
            Log.d(TrackerService.TAG, "firebase auth failed");
        }

    }
}
