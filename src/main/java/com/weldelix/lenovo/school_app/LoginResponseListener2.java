/*
 * Volley success listener that forwards the raw login response string to the activity's
 * handleLoginResponse, adding no processing of its own.
 */
package com.weldelix.lenovo.school_app;

/**
 * se7b el response
 */
final class LoginResponseListener2 implements com.android.volley.Response.Listener<String> {
    private LoginActivity loginActivity;

    LoginResponseListener2(LoginActivity activity) {
        loginActivity = activity;
    }
    public void onResponse(String response) {
        loginActivity.handleLoginResponse(response);
    }
}
