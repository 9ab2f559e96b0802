/*
 * Hides, without dismissing, the dialog passed at construction when the clicked view fires. The
 * first constructor argument is not kept.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener
{
    private Dialog calendarDialog;

    DialogDismissListener(Addcalandernotes paramAddcalandernotes, Dialog paramDialog)
    {
        this.calendarDialog = paramDialog;
    }

    @Override public final void onClick(View paramView)
    {
        this.calendarDialog.hide();
    }
}
