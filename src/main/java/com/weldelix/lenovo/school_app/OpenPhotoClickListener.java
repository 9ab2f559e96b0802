/*
 * Dialog button handler that opens the Photo screen, passing ViewProfileActivity.userId as the
 * "id" extra. The profile activity is not finished, so back returns to it.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenPhotoClickListener implements DialogInterface.OnClickListener {
    private ViewProfileActivity activity;
    OpenPhotoClickListener(ViewProfileActivity activity2) {
        activity = activity2;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(activity, Photo.class);
        intent.putExtra("id", activity.userId.toString());
        activity.startActivity(intent);
    }
}
