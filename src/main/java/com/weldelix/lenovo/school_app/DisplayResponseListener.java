/*
 * Volley success listener that passes the response body unchanged to
 * DisplayActivity.estimateArrivalTime, which does all of the handling.
 */
package com.weldelix.lenovo.school_app;

import com.android.volley.Response;

final class DisplayResponseListener implements Response.Listener<String> {

    private DisplayActivity activity;

    DisplayResponseListener(DisplayActivity act) {
        this.activity = act;
    }

    @Override
    public final void onResponse(String response) {
        activity.estimateArrivalTime(response);
    }
}
