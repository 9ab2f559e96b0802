package com.weldelix.lenovo.school_app;

final class DriverStudentsListener implements com.android.volley.Response.Listener<String> {
    private DisplayAdmin admin;

    DriverStudentsListener(DisplayAdmin ma) {
        this.admin = ma;
    }

    @Override
    public final void onResponse(String obj) {
        // Hands the raw response string to DisplayAdmin.saveResponse unchanged.
        this.admin.showEstimatedTime((String) obj);
    }
}
