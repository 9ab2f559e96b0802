/*
 * Shows a Volley request error as a long toast on the admin screen.
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class ErrorToastListener2 implements com.android.volley.Response.ErrorListener {
    private DisplayAdmin admin;

    ErrorToastListener2(DisplayAdmin ma) {
        this.admin = ma;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
    // String.valueOf prints a null message as the text null instead of throwing.
    Toast.makeText(this.admin, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
    }
}
