/*
 * Volley error listener for the broadcastmessages screen that shows the error's message in a long
 * toast.
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class BroadcastMessagesErrorCallback implements com.android.volley.Response.ErrorListener {
    private broadcastmessages activity;
    BroadcastMessagesErrorCallback(broadcastmessages activity2) {
        activity = activity2;
    }
    /**
     * The error is only reported; no request is retried.
     */
    public final void onErrorResponse(com.android.volley.VolleyError volleyError) {
        Toast.makeText(activity, volleyError.getMessage(), Toast.LENGTH_LONG).show();
    }
}
