/*
 * Receives the outcome of the activity's Firebase sign-in. On success it starts AuthLogTask to
 * register location listeners in the background; on failure it only logs.
 */
package com.weldelix.lenovo.school_app;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;

final class FirebaseAuthListener implements OnCompleteListener
{
    /**
     * Package-private so that AuthLogTask can reach the activity through its parent reference.
     */
    final DisplayActivity activity;

    FirebaseAuthListener(DisplayActivity a)
    {
        activity=a;
    }

    /**
     * callback when signing in
     * @param task the completed sign-in task
     */
    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task)
    {
        if (task.isSuccessful())
        {
            new AuthLogTask(this).execute(new Void[0]);
            Log.d(DisplayActivity.TAG, "firebase auth success");
        }
        else
        {
            Log.d(DisplayActivity.TAG, "firebase auth failed");
        }
    }
}
