/*
 * Volley success callback that passes the raw response string of the sent-messages request to
 * showSentMessages on the screen it was built with.
 */
package com.weldelix.lenovo.school_app;

import com.android.volley.Response;

final class BroadcastResponseListener
    implements Response.Listener<String>
{
    BroadcastResponseListener(BroadcastMessagessentbyyou broadcastMessages)
    {
        this.messages = broadcastMessages;
    }

    public final void onResponse(String response)
    {
        this.messages.showSentMessages(response);
    }

    private BroadcastMessagessentbyyou messages;
}
