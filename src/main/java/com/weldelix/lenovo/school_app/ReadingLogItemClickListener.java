/*
 * Opens the ReadingLog screen in teacher mode for the student tapped in the Viewreadinglogs list;
 * when offline it shows the shared connection error.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ReadingLogItemClickListener implements AdapterView.OnItemClickListener {
    private Viewreadinglogs activity;
    ReadingLogItemClickListener(Viewreadinglogs activity2) {
        activity = activity2;
    }
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (((AppVariables) activity.getApplication()).isNetworkAvailable()) {
            // The row position indexes the static CalendarNotesData.studentId array, so that array
            // must follow the row order: tapping row 2 picks studentId[2].
            activity.selectedStudentId = CalendarNotesData.studentId[pos];
            Intent intent = new Intent(activity, ReadingLog.class);
            intent.putExtra("studentid", activity.selectedStudentId);
            intent.putExtra("readinglognum", activity.readingLogNumber.getText().toString());
            // The type and flag extras are fixed values, sent together with the reading-log number
            // typed on screen.
            intent.putExtra("type", "teacher");
            intent.putExtra("flag", "2");
            activity.startActivity(intent);
        }
        else {
            ((AppVariables) activity.getApplication()).showConnectionError(activity);
        }
    }
}
