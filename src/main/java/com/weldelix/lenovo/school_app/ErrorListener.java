package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class ErrorListener implements com.a.a.u {
    private Showdriversstudents owner;

    ErrorListener(Showdriversstudents owner) {
        this.owner = owner;
    }

    @Override
    public final void a(com.a.a.aa error) {
        Toast.makeText(this.owner, error.getMessage().toString(), Toast.LENGTH_LONG).show();
    }
}
