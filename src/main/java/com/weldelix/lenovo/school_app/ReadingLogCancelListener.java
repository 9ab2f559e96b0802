/*
 * Cancel button handler for the reading-log status dialog; its body is empty, so the dialog just
 * closes.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class ReadingLogCancelListener implements android.content.DialogInterface.OnClickListener
{

    ReadingLogCancelListener(ReadingLogStatusTask owner) {}

    @Override
    public final void onClick(DialogInterface dialog,int which)
    {

    }
}
