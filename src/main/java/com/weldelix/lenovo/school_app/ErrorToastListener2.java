package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class ErrorToastListener2 implements com.a.a.u {
    private DisplayAdmin admin;

    ErrorToastListener2(DisplayAdmin ma) {
        this.admin = ma;
    }

    @Override
    public final void a(com.a.a.aa error) {
    // String.valueOf turns a null message into the text "null" instead of throwing.
    Toast.makeText(this.admin, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
    }
}
