/*
 * Confirm button listener for the reset-code dialog: it compares the typed code with the code
 * ResetPasswordTask stored on the login activity, and on an exact match hides this dialog and
 * opens the change-password dialog; otherwise it shows an English or Arabic error toast.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * reset code confirm listener
 */
final class ResetCodeConfirmListener implements View.OnClickListener {
    private ResetPasswordTask resetTask;
    private EditText codeInput;
    private Dialog dialog;

    ResetCodeConfirmListener(ResetPasswordTask task, EditText codeInput, Dialog dialog) {
        this.resetTask = task;
        this.codeInput = codeInput;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        String receivedCode = codeInput.getText().toString();
        // Empty input does nothing, with no toast, and the dialog stays open because
        // ResetPasswordTask made it non-cancelable.
        if (null != receivedCode && !receivedCode.isEmpty()) {
            if (receivedCode.equals(resetTask.loginActivity.resetCode)) {
                dialog.hide();
                resetTask.loginActivity.showChangePasswordDialog();
            } else {
                if (resetTask.loginActivity.language.equals("English"))
                    Toast.makeText(resetTask.loginActivity, "Error code",
                            Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(resetTask.loginActivity, "خطأ في الرمز",
                            Toast.LENGTH_LONG).show();
            }
        }
    }
}
