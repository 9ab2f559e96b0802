/*
 * Click handler that erases whatever the signature view holds and disables ReadingLog's save
 * button, leaving nothing that can be saved.
 */
package com.weldelix.lenovo.school_app;

import android.util.Log;
import android.view.View;

final class ClearPanelListener implements View.OnClickListener {
    private ReadingLog readingLog;

    ClearPanelListener(ReadingLog readingLog) {
        this.readingLog = readingLog;
    }

    public final void onClick(View view) {
        Log.v("tag","Panel Cleared");
        readingLog.signatureView.clear();
        readingLog.saveButton.setEnabled(false);

    }
}
