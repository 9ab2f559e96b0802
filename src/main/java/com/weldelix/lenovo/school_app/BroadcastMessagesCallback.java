package com.weldelix.lenovo.school_app;

final class BroadcastMessagesCallback implements com.a.a.v {
    private broadcastmessages activity;
    BroadcastMessagesCallback(broadcastmessages activity2) {
        activity = activity2;
    }
    public final void a(Object response) {
        String str = (String) response;
        activity.parseBroadcast(str);
    }
}
