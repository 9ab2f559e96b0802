/*
 * No-op dialog button handler: it ignores its task argument, so a click only closes the dialog.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class AbsentResultOkListener implements DialogInterface.OnClickListener {
    AbsentResultOkListener(AbsentMarkTask absentMarkTask) {
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
