package com.weldelix.lenovo.school_app;

import android.widget.Toast;

import com.a.a.u;

final class SentByYouErrorListener implements u
{
    private BroadcastMessagessentbyyou broadcast;

    SentByYouErrorListener(BroadcastMessagessentbyyou broadcast) {
        this.broadcast = broadcast;
    }

    @Override
    public final void a(com.a.a.aa error)
    {
        Toast.makeText(this.broadcast,error.getMessage(),Toast.LENGTH_LONG).show();
    }
}
