/*
 * Volley success listener that hands each response string, unchanged, to the static
 * broadcastmessages.showMessages together with the activity it was built with.
 */
package com.weldelix.lenovo.school_app;

final class BroadcastMessagesCallback implements com.android.volley.Response.Listener<String> {
    private broadcastmessages activity;
    BroadcastMessagesCallback(broadcastmessages activity2) {
        activity = activity2;
    }
    public final void onResponse(String response) {
        broadcastmessages.showMessages(activity, response);
    }
}
