/*
 * No-op dialog button handler: the activity argument is ignored, so a click only closes the
 * dialog.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class ProfileNeutralListener implements DialogInterface.OnClickListener {
    ProfileNeutralListener(ViewProfileActivity viewProfileActivity) {
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
