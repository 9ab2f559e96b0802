/*
 * Handles the end of Firebase sign-in for Showdriversstudents. On success it starts AuthLogTask2,
 * which begins listening for driver locations, and logs the outcome. On failure it only logs, so
 * no locations are tracked.
 */
package com.weldelix.lenovo.school_app;

import android.util.Log;

final class FirebaseAuthListener3 implements com.google.android.gms.tasks.OnCompleteListener {
    final Showdriversstudents owner;

    FirebaseAuthListener3(Showdriversstudents owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        String tag = "";
        if (task.isSuccessful()) {
            AuthLogTask2 asyncTask = new AuthLogTask2(this);
            asyncTask.execute(new Void[0]);
            tag = Showdriversstudents.CLASS_TAG;
            String message = "firebase auth success";
            Log.d(tag, message);
        } else {
            tag = Showdriversstudents.CLASS_TAG;
            String message = "firebase auth failed";
            Log.d(tag, message);
        }

    }
}
