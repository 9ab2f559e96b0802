/*
 * Handles the confirm button of the staff editor's password dialog. It copies the three typed
 * values onto the screen and checks each one. If all pass, the new and confirm values match, and
 * the device is online, it runs the submit with action "pass" and hides the dialog. Any failed
 * check leaves the dialog open.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class StaffPasswordChangeClickListener implements View.OnClickListener {
    private EditText oldPassField,newPassField,confirmPassField;
    private EditProfileStaff staff;
    private Dialog dialog;
    StaffPasswordChangeClickListener(EditProfileStaff staff, EditText oldPassField, EditText newPassField, EditText confirmPassField, Dialog dialog) {
        this.staff = staff;
        this.oldPassField = oldPassField;
        this.newPassField = newPassField;
        this.confirmPassField = confirmPassField;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {
        // The values are stored on the staff screen before any check, so they change there even
        // when validation later fails.
        staff.oldPassword = this.oldPassField.getText().toString();
        staff.newPassword = this.newPassField.getText().toString();
        staff.confirmPassword = this.confirmPassField.getText().toString();
        // && stops at the first field that fails, so the fields after it are not validated on that
        // click.
        if (InputValidator.validateAlphanumeric(this.oldPassField) && InputValidator.validateAlphanumeric(this.newPassField) && InputValidator.validateAlphanumeric(this.confirmPassField)) {
            // The comparison is exact and case-sensitive; for example, "Abc1" and "abc1" do not
            // match.
            if (this.staff.newPassword.equals(this.staff.confirmPassword)) {
                if (((AppVariables)staff.getApplication()).isNetworkAvailable()) {
                    EditProfileStaff.runSubmit(staff, "pass");
                    // The dialog is hidden only after the submit starts; on a mismatch or with no
                    // network it stays open for correction.
                    this.dialog.hide();
                } else {
                    ((AppVariables)staff.getApplication()).showConnectionError(this.staff);
                }
            } else {
                ((AppVariables)staff.getApplication()).showMessage(staff,"new pass and confirm is not match","كلمه السر و تأكيد كلمه السر لا يتطابقو");
            }
        }
    }
}
