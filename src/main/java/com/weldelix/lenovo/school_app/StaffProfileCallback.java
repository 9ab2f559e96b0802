/*
 * Volley success listener that passes each response string to showProfile on the ViewProfilestaff
 * it holds.
 */
package com.weldelix.lenovo.school_app;

final class StaffProfileCallback implements com.android.volley.Response.Listener<String> {
    private ViewProfilestaff activity;
    StaffProfileCallback(ViewProfilestaff activity2) {
        activity = activity2;
    }
    public final void onResponse(String response) {
        activity.showProfile(response);
    }
}
