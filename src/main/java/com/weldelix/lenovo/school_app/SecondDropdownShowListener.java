/*
 * Click handler that opens the ReadingLogstatus classes dropdown, the list that
 * RemoveItemClickListener2 rebuilds after each removal.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;

final class SecondDropdownShowListener implements View.OnClickListener
{
    private ReadingLogstatus activity;

    SecondDropdownShowListener(ReadingLogstatus activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.classesField.showDropDown();
    }
}
