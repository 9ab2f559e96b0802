/*
 * On any broadcast it receives, takes the driver screen offline: it sets the offline status text,
 * clears isOnline, unchecks the status switch and stops the session. It never checks the intent's
 * action, so its registration decides what triggers it.
 */
package com.weldelix.lenovo.school_app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cloud.paper.school_app.R;

final class OfflineReceiver extends BroadcastReceiver {
    private DriverActivity activity;

    OfflineReceiver(DriverActivity driverActivity) {
        this.activity = driverActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.driverStatusTextView.setText(this.activity.getResources().getString(R.string.offline));
        this.activity.isOnline.set(false);
        this.activity.driverStatusSwitch.setChecked(false);
        this.activity.session.stop();
    }
}
