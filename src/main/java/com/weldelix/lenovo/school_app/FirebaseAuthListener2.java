package com.weldelix.lenovo.school_app;

import android.util.Log;

import com.google.android.gms.f.c;

/**
 * Completion listener for the Firebase sign-in. When task.b() is true it loads data on a
 * background task, otherwise it only logs.
 */
final class FirebaseAuthListener2 implements c {
    final DisplayAdmin admin;

    FirebaseAuthListener2(DisplayAdmin admin) {
        this.admin = admin;
    }

    @Override
    public final void a(com.google.android.gms.f.g task) {
        if (task.b()) {
            new AuthSuccessTask(this).execute();
            Log.d(DisplayAdmin.TAG, "firebase auth success");
        } else {
            Log.d(DisplayAdmin.TAG, "firebase auth failed");
        }
    }
}
