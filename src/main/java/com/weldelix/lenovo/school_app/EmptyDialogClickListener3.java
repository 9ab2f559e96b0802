/*
 * Dialog button listener with an empty click handler. The ReadingLog argument is not stored, so
 * pressing only closes the dialog.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class EmptyDialogClickListener3 implements DialogInterface.OnClickListener
{
    EmptyDialogClickListener3(ReadingLog readingLog)
    {
    }

    public void onClick(DialogInterface dialog, int which)
    {

    }
}
