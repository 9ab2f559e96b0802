package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class ErrorToastListener3 implements com.a.a.u {

    private Oldcalandernotes activity;

    ErrorToastListener3(Oldcalandernotes oldcalandernotes) {
        activity = oldcalandernotes;
    }

    @Override
    public final void a(com.a.a.aa error) {
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
