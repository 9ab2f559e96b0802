package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class ProfileErrorCallback implements com.a.a.u {
    private ViewProfileActivity activity;
    ProfileErrorCallback(ViewProfileActivity activity2) {
        activity = activity2;
    }
    public final void a(com.a.a.aa error) {
        Toast.makeText(activity, error.getMessage().toString(), Toast.LENGTH_LONG).show();
    }
}
