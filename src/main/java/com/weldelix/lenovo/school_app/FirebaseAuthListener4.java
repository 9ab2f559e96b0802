package com.weldelix.lenovo.school_app;

import android.util.Log;

import com.google.android.gms.f.c;

final class FirebaseAuthListener4 implements c {
    private TrackerService service;

    FirebaseAuthListener4(TrackerService service) {
        this.service = service;
    }

    @Override
    public final void a(com.google.android.gms.f.g task) {
        if (task.b()) {
            Log.d(TrackerService.TAG, "firebase auth success");
            this.service.startLocationUpdates();
        } else {
            Log.d(TrackerService.TAG, "firebase auth failed");
        }

    }
}
