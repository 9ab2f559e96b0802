package com.weldelix.lenovo.school_app;

import com.android.volley.Response;

final class BroadcastResponseListener
    implements Response.Listener<String>
{
    BroadcastResponseListener(BroadcastMessagessentbyyou broadcastMessages)
    {
        this.messages = broadcastMessages;
    }

    public final void onResponse(String string)
    {
        String response = string;

        this.messages.showSentMessages(response);
    }

    private BroadcastMessagessentbyyou messages;
}
