/*
 * Ok handler for the photo upload alert. Whatever the upload result was, it starts
 * ViewProfileActivity, using the Photo activity that the upload task holds as its context.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenProfileListener implements DialogInterface.OnClickListener
{
    private UploadPhotoTask uploadTask;

    OpenProfileListener(UploadPhotoTask paramUploadPhotoTask)
    {
        this.uploadTask = paramUploadPhotoTask;
    }

    @Override public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        Intent intent = new Intent(this.uploadTask.photo, ViewProfileActivity.class);
        this.uploadTask.photo.startActivity(intent);
    }
}
