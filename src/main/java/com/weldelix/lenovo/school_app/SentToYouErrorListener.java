/*
 * Volley error callback for the messages-sent-to-you screen; it shows the error's message as a
 * long toast on that activity.
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

import com.android.volley.Response;

final class SentToYouErrorListener implements Response.ErrorListener
{
    private BroadcastMessagessenttoyou broadcast;

    SentToYouErrorListener(BroadcastMessagessenttoyou broadcast) {
        this.broadcast = broadcast;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error)
    {
        Toast.makeText(this.broadcast,error.getMessage(),Toast.LENGTH_LONG).show();
    }
}
