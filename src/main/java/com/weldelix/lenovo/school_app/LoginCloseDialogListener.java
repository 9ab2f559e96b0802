/*
 * Dialog button handler that does nothing itself; the alert dialog's own button handling closes
 * it.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class LoginCloseDialogListener implements DialogInterface.OnClickListener {

    LoginCloseDialogListener(LoginActivity loginActivity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {

    }
}
