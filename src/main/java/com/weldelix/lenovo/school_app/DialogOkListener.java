package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener for the notes dialog's ok button; it hides the dialog it was constructed with.
 */
final class DialogOkListener implements View.OnClickListener
{
    private Dialog dialog;

    DialogOkListener(CalendarEventListener calendarEventListener, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.hide();
    }
}
