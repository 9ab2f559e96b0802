/*
 * Dialog button handler that opens the Photostaff screen, passing ViewProfilestaff.userId as the
 * "id" extra. The staff profile is not finished, so back returns to it.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenStaffPhotoListener2 implements DialogInterface.OnClickListener {
    private ViewProfilestaff activity;
    OpenStaffPhotoListener2(ViewProfilestaff activity2) {
        activity = activity2;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(activity, Photostaff.class);
        intent.putExtra("id", activity.userId.toString());
        activity.startActivity(intent);
    }
}
