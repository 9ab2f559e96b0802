/*
 * Button handler for the profile editor that does nothing on click, and its constructor ignores
 * the activity.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class EditProfileDismissListener implements DialogInterface.OnClickListener {
    EditProfileDismissListener(EditProfileActivity editProfileActivity) {

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
    }
}
