/*
 * Click handler for the signature panel's cancel button. It closes ReadingLog's signature dialog
 * and then recreates the activity, so the screen is rebuilt from scratch.
 */
package com.weldelix.lenovo.school_app;

import android.util.Log;
import android.view.View;

final class CancelPanelListener implements View.OnClickListener {
    private ReadingLog readingLog;

    CancelPanelListener(ReadingLog readingLog) {
        this.readingLog = readingLog;
    }

    public final void onClick(View view) {
        Log.v("tag", "Panel Cancelled");
        readingLog.signatureDialog.dismiss();
        readingLog.recreate();
    }
}
