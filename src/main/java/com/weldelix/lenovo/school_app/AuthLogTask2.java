/*
 * Runs the owner's listenDriverLocations off the UI thread once Firebase sign-in has succeeded,
 * then logs a timestamped line on the UI thread.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;
import android.util.Log;

final class AuthLogTask2 extends AsyncTask {
    private com.weldelix.lenovo.school_app.FirebaseAuthListener3 listener;

    AuthLogTask2(com.weldelix.lenovo.school_app.FirebaseAuthListener3 listener) {
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The activity is reached through the listener's owner field, so the listener must have
        // been built with a non-null owner.
        this.listener.owner.listenDriverLocations();
        String result = "";
        return result;
    }

    @Override
    protected final void onPostExecute(Object value) {
        String result = (String) value;
        super.onPostExecute(result);
        String tag = "SomeTag";
        // The time is in whole seconds, and the result appended is always the empty string
        // returned by doInBackground.
        String message = "" + System.currentTimeMillis() / 1000L + " post execute \n" + result;
        Log.i(tag, message);
    }
}
