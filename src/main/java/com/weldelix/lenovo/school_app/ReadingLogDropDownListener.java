/*
 * Click listener that opens the reading-log number field's suggestion list immediately, without
 * the user having to type first.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;

final class ReadingLogDropDownListener implements View.OnClickListener
{
    private Choosereadinglog activity;

    ReadingLogDropDownListener(Choosereadinglog activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.readingLogNumInput.showDropDown();

    }
}
