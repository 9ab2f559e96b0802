/*
 * Passes each successful Volley reply body unchanged to DisplayAdmin.showEstimatedTime; nothing is
 * parsed here.
 */
package com.weldelix.lenovo.school_app;

final class DriverStudentsListener implements com.android.volley.Response.Listener<String> {
    private DisplayAdmin admin;

    DriverStudentsListener(DisplayAdmin ma) {
        this.admin = ma;
    }

    @Override
    public final void onResponse(String obj) {
        this.admin.showEstimatedTime(obj);
    }
}
