package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class StaffProfileErrorCallback implements com.a.a.u {
    private ViewProfilestaff activity;
    StaffProfileErrorCallback(ViewProfilestaff activity2) {
        activity = activity2;
    }
    public final void a(com.a.a.aa error) {
        Toast.makeText(activity, error.getMessage().toString(), Toast.LENGTH_LONG).show();
    }
}
