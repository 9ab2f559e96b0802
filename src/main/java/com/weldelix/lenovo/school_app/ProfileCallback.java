package com.weldelix.lenovo.school_app;

final class ProfileCallback implements com.a.a.v {
    private ViewProfileActivity activity;
    ProfileCallback(ViewProfileActivity activity2) {
        activity = activity2;
    }
    public final void a(Object response) {
        String str = (String) response;
        activity.parseProfileResponse(str);
    }
}
