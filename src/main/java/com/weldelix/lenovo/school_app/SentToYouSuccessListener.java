/*
 * Volley success callback that passes the received-messages response body unchanged to
 * BroadcastMessagessenttoyou.showMessages.
 */
package com.weldelix.lenovo.school_app;

import com.android.volley.Response;

final class SentToYouSuccessListener implements Response.Listener<String>
{
    private BroadcastMessagessenttoyou broadcast;

    SentToYouSuccessListener(BroadcastMessagessenttoyou broadcast) {

        this.broadcast = broadcast;
    }

    @Override
    public final void onResponse(String response)
    {
        broadcast.showMessages(response);
    }
}
