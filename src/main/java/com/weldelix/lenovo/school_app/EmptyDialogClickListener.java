/*
 * Dialog button listener that does nothing. The DisplayActivity argument is ignored, so pressing
 * the button only triggers the dialog's own default dismissal.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    EmptyDialogClickListener(DisplayActivity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
