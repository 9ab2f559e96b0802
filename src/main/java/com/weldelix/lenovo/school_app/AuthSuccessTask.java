/*
 * Reaches the admin screen through the completion listener it holds, calls
 * listenForDriverLocations on the worker thread, and returns an empty string that onPostExecute
 * casts back and logs with a timestamp.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Runs DisplayAdmin.listenForDriverLocations off the main thread once sign-in has completed.
 */
final class AuthSuccessTask extends AsyncTask {
    private FirebaseAuthListener2 parent;

    AuthSuccessTask(FirebaseAuthListener2 firebaseAuthListener2) {
        this.parent = firebaseAuthListener2;
    }

    @Override
    protected final Object doInBackground(Object[] objectArr) {
        this.parent.admin.listenForDriverLocations();
        return "";
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String) obj;
        super.onPostExecute(s);
        // Milliseconds divided by 1000 give whole seconds, e.g. 5123 ms logs as 5.
        Log.i("SomeTag", (System.currentTimeMillis() / 1000) + " post execute \n" + s);
    }
}
