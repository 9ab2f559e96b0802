/*
 * Text watcher on the login username field that, after each edit, reruns
 * InputValidator.validateLettersOrNumbers on the activity's usernameInput and discards any result;
 * the other two callbacks do nothing.
 */
package com.weldelix.lenovo.school_app;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * login text watcher
 */
final class LoginPhoneWatcher implements TextWatcher {
    private LoginActivity loginActivity;
    LoginPhoneWatcher(LoginActivity activity) {
        loginActivity = activity;
    }
    @Override
    public void afterTextChanged(Editable e) {
        InputValidator.validateLettersOrNumbers(loginActivity.usernameInput);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
