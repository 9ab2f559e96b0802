/*
 * Supplies a dialog button click listener whose clicks leave the dialog and app state unchanged.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class PasswordResetDialogListener implements DialogInterface.OnClickListener {

    /**
     * The given task is not stored, so the listener keeps no reference to it.
     */
    PasswordResetDialogListener(PasswordResetTask passwordResetTask) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {

    }
}
