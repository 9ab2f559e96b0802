/*
 * Ok handler for the staff photo upload alert. Whatever the upload result was, it starts
 * ViewProfilestaff, using the Photostaff activity held by the staff upload task.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenStaffProfileListener implements DialogInterface.OnClickListener
{
    private UploadStaffPhotoTask uploadTask;

    OpenStaffProfileListener(UploadStaffPhotoTask paramUploadPhotoTask)
    {
        this.uploadTask = paramUploadPhotoTask;
    }

    @Override public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        Intent intent = new Intent(this.uploadTask.photostaff, ViewProfilestaff.class);
        this.uploadTask.photostaff.startActivity(intent);
    }
}
