/*
 * Ok handler for the reading-log result alert. It has no body, so the click only closes the alert.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class ReadingLogOkListener2 implements DialogInterface.OnClickListener
{
    ReadingLogOkListener2(UploadReadingLogTask task) {}

    @Override public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {

    }
}
