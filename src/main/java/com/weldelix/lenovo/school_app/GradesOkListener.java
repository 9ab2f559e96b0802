/*
 * Ok handler for the grades result dialog. It has no body, so the click only closes the dialog.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class GradesOkListener implements DialogInterface.OnClickListener
{
    GradesOkListener(GradesUpdateTask task) {}

    @Override public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
