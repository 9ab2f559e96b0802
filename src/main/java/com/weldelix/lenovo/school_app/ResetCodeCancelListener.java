/*
 * Cancel button listener for the reset-code dialog that only hides the dialog; the task is not
 * kept, and the activity's resetCode stays set.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;

/**
 * reset code cancel listener
 */
final class ResetCodeCancelListener implements View.OnClickListener {
    private Dialog dialog;

    ResetCodeCancelListener(ResetPasswordTask task, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.hide();
    }
}
