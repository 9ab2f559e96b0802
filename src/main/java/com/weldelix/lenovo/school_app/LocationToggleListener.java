/*
 * Forwards each checked-state change of its switch to DriverActivity.updateOnlineStatus, including
 * changes made in code through setChecked.
 */
package com.weldelix.lenovo.school_app;

import android.widget.CompoundButton;

final class LocationToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final DriverActivity activity;

    LocationToggleListener(DriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.updateOnlineStatus(isChecked);
    }
}
