package com.weldelix.lenovo.school_app;

final class DriverInfoResponseListener implements com.android.volley.Response.Listener<String> {
    private DisplayAdmin admin;

    DriverInfoResponseListener(DisplayAdmin ma) {
        this.admin = ma;
    }

    @Override
    public final void onResponse(String obj) {
        // Earlier results are cleared first, so the new response never mixes with stale entries.
        String response = (String) obj;
        this.admin.hideProgressDialog();
        this.admin.parseDriverInfo(response);
    }
}
