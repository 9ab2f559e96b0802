/*
 * Click listener that opens the suggestion list of the classesView field on Addcalandernotes, so a
 * tap shows the choices without typing.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;

final class DropDownClickListener
    implements View.OnClickListener
{
    DropDownClickListener(Addcalandernotes a)
    {
        this.calendarNotes = a;
    }

    public final void onClick(View view) {
        this.calendarNotes.classesView.showDropDown();
    }

    private Addcalandernotes calendarNotes;
}
