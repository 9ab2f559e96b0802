/*
 * Button handler for the pickup screen's dialog. When online it calls pickup.sendStatus with an
 * empty string and hides the dialog; when offline it shows the shared connection error and leaves
 * the dialog open.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;

final class PickupDialogClickListener implements View.OnClickListener {

    private pickup activity;
    private Dialog dialog;
    PickupDialogClickListener(pickup activity2, Dialog dialog2) {
        activity = activity2;
        dialog = dialog2;
    }

    public final void onClick(View view) {
        if (((AppVariables) activity.getApplication()).isNetworkAvailable()) {
            pickup.sendStatus(activity, "");
            dialog.hide();
        }
        else {
            ((AppVariables) activity.getApplication()).showConnectionError(activity);
        }
    }
}
