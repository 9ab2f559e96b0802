/*
 * Dialog click listener whose click does nothing; the DisplayAdmin given to its constructor is not
 * kept.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    NoOpDialogListener(DisplayAdmin displayAdmin) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
