/*
 * Receives the driver-info reply for DisplayAdmin: it hides the progress dialog first, then passes
 * the raw body to parseDriverInfo.
 */
package com.weldelix.lenovo.school_app;

final class DriverInfoResponseListener implements com.android.volley.Response.Listener<String> {
    private DisplayAdmin admin;

    DriverInfoResponseListener(DisplayAdmin ma) {
        this.admin = ma;
    }

    @Override
    public final void onResponse(String response) {
        this.admin.hideProgressDialog();
        this.admin.parseDriverInfo(response);
    }
}
