/*
 * Handles the dialog's other button: it hides the dialog and opens DriverActivity on top of the
 * arrival screen, which is not finished here, and makes no network request.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class ArrivedDriverListener implements View.OnClickListener {
    private ArrivedActivity activity;
    private Dialog dialog;

    ArrivedDriverListener(final ArrivedActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.hide();
        final Intent intent = new Intent(activity, DriverActivity.class);
        activity.startActivity(intent);
    }
}
