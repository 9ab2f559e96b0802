/*
 * Confirm handler for the change-password dialog: it copies both fields into the activity's
 * newPassword and confirmPassword, and only when both pass the alphanumeric check, match exactly
 * and the network is available does it call resetPassword with "pass" and hide the dialog.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * change password listener
 */
final class PasswordConfirmClickListener implements View.OnClickListener {
    private LoginActivity loginActivity;
    private EditText passwordInput;
    private EditText confirmInput;
    private Dialog dialog;

    PasswordConfirmClickListener(LoginActivity activity,
                                 EditText passwordInput, EditText confirmInput, Dialog dialog) {
        this.loginActivity = activity;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both values are stored before validation, so the activity holds them even when the click
        // is rejected.
        loginActivity.newPassword = passwordInput.getText().toString();
        loginActivity.confirmPassword = confirmInput.getText().toString();
        if (InputValidator.validateAlphanumeric(passwordInput)
                && InputValidator.validateAlphanumeric(confirmInput)) {
            // The comparison is exact, so "abc1" against "abc2" shows the English or Arabic
            // mismatch message and the dialog stays open.
            if (loginActivity.newPassword.equals(loginActivity.confirmPassword)) {
                if (((AppVariables) loginActivity.getApplication())
                        .isNetworkAvailable()) {
                    loginActivity.resetPassword("pass");
                    dialog.hide();
                } else
                    ((AppVariables) loginActivity.getApplication())
                            .showConnectionError(loginActivity);
            } else {
                ((AppVariables) loginActivity.getApplication()).showMessage(loginActivity,
                        "new pass and confirm is not match", "كلمه السر و تأكيد كلمه السر لا يتطابقو");

            }
        }
    }
}
