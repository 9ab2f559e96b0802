package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;
import android.content.Intent;

final class PickupDismissListener implements DialogInterface.OnClickListener {
    private final PickupRequestTask task;

    PickupDismissListener(PickupRequestTask task) {
        this.task = task;
    }

    // the driver reads the result, then goes back to the home map
    public final void onClick(DialogInterface dialogInterface, int i) {
        task.activity.startActivity(new Intent(task.activity, DriverActivity.class));
        task.activity.finish();
    }
}
