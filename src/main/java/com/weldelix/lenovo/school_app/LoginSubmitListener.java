/*
 * Submits the forgot-password dialog. It copies the trimmed phone text and the chosen account type
 * into the login activity. Only when every input passes validation does it start the password
 * request and hide the dialog.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

final class LoginSubmitListener implements View.OnClickListener {

    private LoginActivity activity;
    private EditText textInput;
    private Spinner spinner;
    private Dialog dialog;

    LoginSubmitListener(LoginActivity activity, EditText editText, Spinner spinnerTypes, Dialog dialog) {
        this.activity = activity;
        textInput = editText;
        spinner = spinnerTypes;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        activity.forgotPhone = textInput.getText().toString().trim();

        // Positions 1 to 4 map to parent, teacher, driver and manager. Position 0, or any other,
        // leaves the activity's previous userType unchanged.
        if (spinner.getSelectedItemPosition() == 1) {
            activity.userType = "parent";
        } else if (spinner.getSelectedItemPosition() == 2) {
            activity.userType = "teacher";
        } else if (spinner.getSelectedItemPosition() == 3) {
            activity.userType = "driver";
        } else if (spinner.getSelectedItemPosition() == 4) {
            activity.userType = "manager";
        }

        // When any check fails, the dialog stays open so the input can be corrected.
        if (activity.forgotPhone != null && !activity.forgotPhone.isEmpty() && InputValidator.validateSpinner(spinner) && InputValidator.validatePhone(textInput)) {
            activity.requestForgotPassword();
            dialog.hide();
        }
    }
}
