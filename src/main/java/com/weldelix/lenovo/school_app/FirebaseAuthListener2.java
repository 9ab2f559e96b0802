package com.weldelix.lenovo.school_app;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;

/**
 * Completion listener for the Firebase sign-in. When task.isSuccessful() is true it loads data on a
 * background task, otherwise it only logs.
 */
final class FirebaseAuthListener2 implements OnCompleteListener {
    final DisplayAdmin admin;

    FirebaseAuthListener2(DisplayAdmin admin) {
        this.admin = admin;
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        if (task.isSuccessful()) {
            new AuthSuccessTask(this).execute();
            Log.d(DisplayAdmin.TAG, "firebase auth success");
        } else {
            Log.d(DisplayAdmin.TAG, "firebase auth failed");
        }
    }
}
