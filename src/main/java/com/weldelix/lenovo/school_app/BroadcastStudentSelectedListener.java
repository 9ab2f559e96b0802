/*
 * Handles a student choice on the broadcastmessages screen by loading messages when none are held,
 * and relaunching the screen for that student when they are. The static
 * CalendarNotesData.messageBroadcast acts as the shared flag between these two cases.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class BroadcastStudentSelectedListener implements AdapterView.OnItemSelectedListener {
    private broadcastmessages activity;
    BroadcastStudentSelectedListener(broadcastmessages activity2) {
        activity = activity2;
    }
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        if (((AppVariables) activity.getApplication()).isNetworkAvailable()) {
            // Messages are requested only while none are held and the spinner passes
            // InputValidator.validateSpinner.
            if (CalendarNotesData.messageBroadcast == null && InputValidator.validateSpinner(activity.studentSpinner) == true)
                broadcastmessages.loadMessages(activity);
            // The flag is cleared before the relaunch so the next selection starts with no
            // messages held; the chosen name goes in the "studentname" extra.
            if (CalendarNotesData.messageBroadcast != null) {
                Intent intent = new Intent(activity, com.weldelix.lenovo.school_app.broadcastmessages.class);
                intent.putExtra("studentname", activity.studentSpinner.getSelectedItem().toString());
                CalendarNotesData.messageBroadcast = null;
                activity.startActivity(intent);
                // Finishing this instance makes the new one replace it instead of stacking on top.
                activity.finish();
            }
        }
        else {
            ((AppVariables) activity.getApplication()).showConnectionError(activity);
        }
    }
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
