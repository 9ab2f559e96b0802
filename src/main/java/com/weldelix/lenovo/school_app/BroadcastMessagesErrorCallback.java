package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class BroadcastMessagesErrorCallback implements com.a.a.u {
    private broadcastmessages activity;
    BroadcastMessagesErrorCallback(broadcastmessages activity2) {
        activity = activity2;
    }
    public final void a(com.a.a.aa volleyError) {
        Toast.makeText(activity, volleyError.getMessage(), Toast.LENGTH_LONG).show();
    }
}
