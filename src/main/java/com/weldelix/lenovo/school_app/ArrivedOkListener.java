package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;
import android.content.Intent;

final class ArrivedOkListener implements DialogInterface.OnClickListener {
    private final ArrivedSubmitTask task;

    ArrivedOkListener(final ArrivedSubmitTask task) {
        this.task = task;
    }

    // the driver reads the result, then goes back to the home map
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        task.activity.startActivity(new Intent(task.activity, DriverActivity.class));
        task.activity.finish();
    }
}
