/*
 * Opens the class input's dropdown on every click, so suggestions appear without typing first.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;

final class ShowDropDownClickListener implements View.OnClickListener {

    private ManagerBroadcastActivity activity;

    ShowDropDownClickListener(ManagerBroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.classesInput.showDropDown();
    }
}
