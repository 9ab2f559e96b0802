/*
 * Click handler that makes the ReadingLogstatus record number field open its dropdown list of
 * choices when tapped.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;

final class DropdownShowListener  implements View.OnClickListener
{
    private ReadingLogstatus activity;

    DropdownShowListener(ReadingLogstatus activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.recordNumberField.showDropDown();
    }
}
