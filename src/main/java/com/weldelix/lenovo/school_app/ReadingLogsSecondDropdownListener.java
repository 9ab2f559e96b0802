/*
 * Click handler that opens the suggestion dropdown of the student field on Viewreadinglogs.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;

final class ReadingLogsSecondDropdownListener implements View.OnClickListener {
    private Viewreadinglogs activity;
    ReadingLogsSecondDropdownListener(Viewreadinglogs activity2) {
        activity = activity2;
    }
    public final void onClick(View view) {
        activity.studentInput.showDropDown();
    }
}
