package com.weldelix.lenovo.school_app;

import android.util.Log;

import com.google.android.gms.f.c;

final class FirebaseAuthListener implements c
{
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
    public final void a(com.google.android.gms.f.g task)
    {
        if (task.b())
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
