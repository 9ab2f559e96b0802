/*
 * Handles the confirm button of the profile editor's password dialog. It copies the three typed
 * values onto the activity and checks each one. If all pass, the new and confirm values match, and
 * the device is online, it starts the update with action "pass" and hides the dialog. Any failed
 * check leaves the dialog open.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class PasswordChangeClickListener implements View.OnClickListener {
    private EditText oldPassField,newPassField,confirmPassField;
    private EditProfileActivity activity;
    private Dialog dialog;

    PasswordChangeClickListener(EditProfileActivity activity, EditText oldPassField, EditText newPassField, EditText confirmPassField, Dialog dialog) {
        this.activity = activity;
        this.oldPassField = oldPassField;
        this.newPassField = newPassField;
        this.confirmPassField = confirmPassField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The values are stored on the activity before any check, so they change there even when
        // validation later fails.
        activity.oldPass = this.oldPassField.getText().toString();
        activity.newPass = this.newPassField.getText().toString();
        activity.confirmPass = this.confirmPassField.getText().toString();
        // && stops at the first field that fails, so the fields after it are not validated on that
        // click.
        if (InputValidator.validateAlphanumeric(this.oldPassField) && InputValidator.validateAlphanumeric(this.newPassField) && InputValidator.validateAlphanumeric(this.confirmPassField)) {
            // The comparison is exact and case-sensitive; for example, "Abc1" and "abc1" do not
            // match.
            if (this.activity.newPass.equals(this.activity.confirmPass)) {
                if (((AppVariables)activity.getApplication()).isNetworkAvailable()) {
                    // The dialog is hidden only after the request is started; on a mismatch or
                    // with no network it stays open so the user can correct the input.
                    EditProfileActivity.requestProfileUpdate(this.activity, "pass");
                    this.dialog.hide();
                } else {
                    ((AppVariables)activity.getApplication()).showConnectionError(this.activity);
                }
            } else {
                ((AppVariables)activity.getApplication()).showMessage(activity,"new pass and confirm is not match","كلمه السر و تأكيد كلمه السر لا يتطابقو");
            }
        }
    }
}
