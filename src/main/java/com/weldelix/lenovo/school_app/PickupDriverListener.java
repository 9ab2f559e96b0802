/*
 * Button handler that hides the pickup dialog and opens DriverActivity; the pickup activity is not
 * finished, so it stays on the back stack.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class PickupDriverListener implements View.OnClickListener {
    private pickup activity;
    private Dialog dialog;
    PickupDriverListener(pickup activity2, Dialog dialog2) {
        activity = activity2;
        dialog = dialog2;
    }

    public final void onClick(View view) {
        dialog.hide();
        Intent intent = new Intent(activity, DriverActivity.class);
        activity.startActivity(intent);
    }
}
