/*
 * Volley error callback for the messages-sent-by-you screen; it shows the error's message as a
 * long toast on that activity.
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

import com.android.volley.Response;

final class SentByYouErrorListener implements Response.ErrorListener
{
    private BroadcastMessagessentbyyou broadcast;

    SentByYouErrorListener(BroadcastMessagessentbyyou broadcast) {
        this.broadcast = broadcast;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error)
    {
        Toast.makeText(this.broadcast,error.getMessage(),Toast.LENGTH_LONG).show();
    }
}
