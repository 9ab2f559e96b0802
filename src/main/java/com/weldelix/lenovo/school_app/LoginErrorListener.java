/*
 * Volley error listener for the login screen that shows the error's message as a long toast on
 * that activity.
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

/**
 * error lister
 */
final class LoginErrorListener implements com.android.volley.Response.ErrorListener {
    private LoginActivity loginActivity;

    LoginErrorListener(LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        Toast.makeText(loginActivity, error.getMessage(),
                Toast.LENGTH_LONG).show();
    }
}
