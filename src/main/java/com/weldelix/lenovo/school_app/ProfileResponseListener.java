/*
 * Volley success callback that forwards the raw response string, unparsed, to
 * EditProfileActivity.showStudentProfile together with the activity it was built with.
 */
package com.weldelix.lenovo.school_app;

final class ProfileResponseListener implements com.android.volley.Response.Listener<String> {
    private EditProfileActivity activity;
    ProfileResponseListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        EditProfileActivity.showStudentProfile(activity, response);
    }
}
