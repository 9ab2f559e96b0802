/*
 * Text watcher on the login password field that, after each edit, reruns
 * InputValidator.validateAlphanumeric on the activity's passwordInput and discards its boolean
 * result; the other two callbacks do nothing.
 */
package com.weldelix.lenovo.school_app;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * password watcher
 */
final class LoginPasswordWatcher implements TextWatcher {
    private LoginActivity loginActivity;
    LoginPasswordWatcher(LoginActivity activity) {
        loginActivity = activity;
    }
    @Override
    public void afterTextChanged(Editable s) {
        InputValidator.validateAlphanumeric(loginActivity.passwordInput);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }
}
