/*
 * Dialog click listener that ignores the given activity and does nothing when clicked.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class WelcomeDismissListener implements DialogInterface.OnClickListener {
    /**
     * The activity argument is neither stored nor used.
     */
    WelcomeDismissListener(WelcomeActivity welcomeActivity) {
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
