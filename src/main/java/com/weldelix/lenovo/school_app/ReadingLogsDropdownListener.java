/*
 * Click handler that opens the suggestion dropdown of the reading-log number field on
 * Viewreadinglogs.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;

final class ReadingLogsDropdownListener implements View.OnClickListener {
    private Viewreadinglogs activity;
    ReadingLogsDropdownListener(Viewreadinglogs activity2) {
        activity = activity2;
    }
    public final void onClick(View view) {
        activity.readingLogNumber.showDropDown();
    }
}
