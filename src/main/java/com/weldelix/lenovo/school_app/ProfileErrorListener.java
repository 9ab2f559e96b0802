package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class ProfileErrorListener implements com.a.a.u {
    private EditProfileActivity activity;

    ProfileErrorListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(com.a.a.aa error) {
        String errorMessage = error.getMessage().toString();
        Toast.makeText(activity,errorMessage,Toast.LENGTH_LONG).show();
    }
}
