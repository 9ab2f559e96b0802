package com.weldelix.lenovo.school_app;

final class ProfileResponseListener implements com.a.a.v {
    private EditProfileActivity activity;
    ProfileResponseListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object response) {
        activity.showProfileResponse((String) response);
    }
}
