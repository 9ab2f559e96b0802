package com.weldelix.lenovo.school_app;

import com.a.a.v;

final class SentToYouSuccessListener implements v
{
    private BroadcastMessagessenttoyou broadcast;

    SentToYouSuccessListener(BroadcastMessagessenttoyou broadcast) {

        this.broadcast = broadcast;
    }

    @Override
    public final void a(Object response)
    {
        String jsonText = (String)response;
        BroadcastMessagessenttoyou.parseMessages(broadcast,jsonText);
    }
}
