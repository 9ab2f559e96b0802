/*
 * Handles the confirm button of the arrival dialog. With a network connection it sends the arrived
 * status through the activity and hides the dialog; otherwise it shows the application's
 * connection error and leaves the dialog open.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;

final class ArrivedClickListener implements View.OnClickListener {
    private ArrivedActivity activity;
    private Dialog dialog;

    ArrivedClickListener(final ArrivedActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        if (((AppVariables) activity.getApplication()).isNetworkAvailable()) {
            activity.sendArrivedStatus();
            dialog.hide();
        } else {
            ((AppVariables) activity.getApplication()).showConnectionError(activity);
        }
    }
}
