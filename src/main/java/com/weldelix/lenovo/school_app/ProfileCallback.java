/*
 * Volley success listener that passes each response string to showProfile on the
 * ViewProfileActivity it holds.
 */
package com.weldelix.lenovo.school_app;

final class ProfileCallback implements com.android.volley.Response.Listener<String> {
    private ViewProfileActivity activity;
    ProfileCallback(ViewProfileActivity activity2) {
        activity = activity2;
    }
    public final void onResponse(String response) {
        activity.showProfile(response);
    }
}
