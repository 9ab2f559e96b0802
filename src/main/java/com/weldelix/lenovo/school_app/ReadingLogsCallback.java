/*
 * Volley success listener that passes each response to the static Viewreadinglogs.showReadingLogs
 * along with its activity.
 */
package com.weldelix.lenovo.school_app;

final class ReadingLogsCallback implements com.android.volley.Response.Listener<String> {
    private Viewreadinglogs activity;
    ReadingLogsCallback(Viewreadinglogs activity2) {
        activity = activity2;
    }
    public final void onResponse(String response) {
        Viewreadinglogs.showReadingLogs(activity, response);
    }
}
