/*
 * No-op dialog button handler: the AppVariables argument is ignored, so a click only closes the
 * dialog.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class AppDismissListener implements DialogInterface.OnClickListener {
    AppDismissListener(AppVariables appVariables) {
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
