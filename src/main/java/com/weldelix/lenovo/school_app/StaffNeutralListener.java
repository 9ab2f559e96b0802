/*
 * No-op dialog button handler: the staff activity argument is ignored, so a click only closes the
 * dialog.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class StaffNeutralListener implements DialogInterface.OnClickListener {
    StaffNeutralListener(ViewProfilestaff viewProfileActivity) {
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
