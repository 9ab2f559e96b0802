/*
 * Registers the activity's driver-location listeners off the main thread. FirebaseAuthListener
 * starts it after a successful sign-in, and it logs a timestamped line once the background work
 * returns.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;
import android.util.Log;

final class AuthLogTask extends AsyncTask
{
    private FirebaseAuthListener parent;

    AuthLogTask(FirebaseAuthListener f)
    {
        parent=f;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        parent.activity.listenForDriverLocations();
        return "";
    }

    @Override
    protected final void onPostExecute(Object output)
    {
        String result=(String)output;
        super.onPostExecute(result);
        // Integer division by 1000 turns milliseconds into whole seconds, so 12,345 ms logs as 12.
        Log.i("SomeTag", System.currentTimeMillis() / 1000L + " post execute \n" + result);
    }
}
