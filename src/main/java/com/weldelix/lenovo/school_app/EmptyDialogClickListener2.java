/*
 * Dialog button listener that keeps nothing from the task passed to it and ignores every click.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

/**
 * empty dialog click listener
 */
final class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {

    EmptyDialogClickListener2(UploadGradesTask uploadgradestask) {
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
