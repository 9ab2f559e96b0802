package com.weldelix.lenovo.school_app;

import android.widget.Toast;

/**
 * error lister
 */
final class LoginErrorListener implements com.a.a.u {
    private LoginActivity loginActivity;

    LoginErrorListener(LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void a(com.a.a.aa error) {
        Toast.makeText(loginActivity, error.getMessage(),
                Toast.LENGTH_LONG).show();
    }
}
