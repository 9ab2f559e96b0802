/*
 * Reloads the student list whenever a class is picked on the Viewreadinglogs screen, or shows the
 * connection error when offline.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;
import android.widget.AdapterView;

final class ReadingLogsClassSelectedListener implements AdapterView.OnItemSelectedListener {
    private Viewreadinglogs activity;
    ReadingLogsClassSelectedListener(Viewreadinglogs activity2) {
        activity = activity2;
    }
    public final void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        if (((AppVariables) activity.getApplication()).isNetworkAvailable()) {
            // A fetch starts only for a selection that passes InputValidator.validateSpinner. The
            // student field is cleared and the progress indicator is shown here, because
            // FetchStudentsTask2 does not show one.
            if (InputValidator.validateSpinner(activity.classSpinner) == true) {
                activity.studentInput.setText("");
                ((AppVariables) activity.getApplication()).showProgress(activity);
                new FetchStudentsTask2(activity).execute();
            }
        }
        else {
            ((AppVariables) activity.getApplication()).showConnectionError(activity);
        }
    }
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
