/*
 * Dialog button listener that keeps nothing from the task passed to it and ignores every click.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

/**
 * dialog listener
 */
final class SendMessageDialogListener implements DialogInterface.OnClickListener {
    SendMessageDialogListener(SendMessageTask task) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
