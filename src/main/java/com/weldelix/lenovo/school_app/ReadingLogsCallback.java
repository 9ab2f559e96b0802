package com.weldelix.lenovo.school_app;

final class ReadingLogsCallback implements com.a.a.v {
    private Viewreadinglogs activity;
    ReadingLogsCallback(Viewreadinglogs activity2) {
        activity = activity2;
    }
    public final void a(Object response) {
        String str = (String) response;
        activity.parseResponse(str);
    }
}
