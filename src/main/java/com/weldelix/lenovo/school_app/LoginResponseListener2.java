package com.weldelix.lenovo.school_app;

/**
 * se7b el response
 */
final class LoginResponseListener2 implements com.a.a.v {
    private LoginActivity loginActivity;

    LoginResponseListener2(LoginActivity activity) {
        loginActivity = activity;
    }
    public void a(Object response) {
        String responseString = (String) response;
        loginActivity.handleLoginResponse(responseString);
    }
}
