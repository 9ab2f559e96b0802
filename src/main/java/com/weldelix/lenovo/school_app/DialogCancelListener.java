/*
 * Click listener for the notes dialog's cancel button; it hides the dialog it was constructed
 * with.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener
{
    private Dialog dialog;

    DialogCancelListener(CalendarEventListener calendarEventListener, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
       dialog.hide();
    }
}
