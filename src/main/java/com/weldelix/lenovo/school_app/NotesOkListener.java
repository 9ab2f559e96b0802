/*
 * Hides the day-notes dialog when its OK button is clicked; the calendar listener passed in is not
 * kept.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;

final class NotesOkListener implements View.OnClickListener {

    private Dialog dialog;

    NotesOkListener(CalendarEventListener2 calendarEventListener2, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.hide();
    }
}
