/*
 * Dialog button handler on the profile screen that starts markAbsent when the network is
 * available. Otherwise it shows the shared connection error and marks nothing.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class ProfileLoginCheckListener implements DialogInterface.OnClickListener {
    private ViewProfileActivity activity;
    ProfileLoginCheckListener(ViewProfileActivity activity2) {
        activity = activity2;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        if (((AppVariables) activity.getApplication()).isNetworkAvailable()) {
            activity.markAbsent();
        }
        else {
            ((AppVariables) activity.getApplication()).showConnectionError(activity);
        }
    }
}
