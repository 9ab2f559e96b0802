/*
 * Cancel handler for a Chooseschool dialog; its body is empty, so the dialog just closes.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class SchoolDialogCancelListener implements android.content.DialogInterface.OnClickListener
{
    SchoolDialogCancelListener(Chooseschool activity)
    {

    }

    @Override
    public final void onClick(DialogInterface dialog,int which)
    {

    }
}
