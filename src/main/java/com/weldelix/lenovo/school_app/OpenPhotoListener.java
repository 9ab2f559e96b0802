/*
 * Dialog button handler that opens the Photo screen for the profile being edited, passing the
 * activity's profileId as a String extra named "id".
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenPhotoListener implements DialogInterface.OnClickListener {
    private EditProfileActivity activity;
    OpenPhotoListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        Intent openPhoto = new Intent(activity,Photo.class);
        // toString() is called on profileId, so it must be set before the button is pressed.
        openPhoto.putExtra("id",activity.profileId.toString());
        activity.startActivity(openPhoto);
    }
}
