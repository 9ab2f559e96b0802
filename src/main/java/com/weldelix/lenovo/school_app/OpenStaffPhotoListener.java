/*
 * Dialog button handler that opens the Photostaff screen for the staff member being edited,
 * passing intentId as a String extra named "id".
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenStaffPhotoListener implements DialogInterface.OnClickListener {
    private EditProfileStaff staff;
    OpenStaffPhotoListener(EditProfileStaff staff) {
        this.staff = staff;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        Intent openStaffPhoto = new Intent(staff,Photostaff.class);
        // toString() is called on intentId, so it must be set before the button is pressed.
        openStaffPhoto.putExtra("id",staff.intentId.toString());
        staff.startActivity(openStaffPhoto);
    }
}
