/*
 * Click listener that hides the given dialog; the LoginActivity argument is not kept, and hide()
 * leaves the dialog reusable.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;

final class LoginDialogDismissListener implements View.OnClickListener {
    private Dialog dialog;
    LoginDialogDismissListener(LoginActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.hide();
    }
}
