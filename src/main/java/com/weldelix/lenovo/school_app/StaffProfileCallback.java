package com.weldelix.lenovo.school_app;

final class StaffProfileCallback implements com.a.a.v {
    private ViewProfilestaff activity;
    StaffProfileCallback(ViewProfilestaff activity2) {
        activity = activity2;
    }
    public final void a(Object response) {
        String str = (String) response;
        activity.parseProfileResponse(str);
    }
}
