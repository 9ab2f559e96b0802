/*
 * Button handler for the staff editor that does nothing on click, and its constructor ignores the
 * screen.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class EditStaffDismissListener implements DialogInterface.OnClickListener {
    EditStaffDismissListener(EditProfileStaff staff) {

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
    }
}
