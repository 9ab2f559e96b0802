/*
 * Reports a failed Volley request by showing the error's message as a long toast over the stored
 * Oldcalandernotes activity.
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class ErrorToastListener3 implements com.android.volley.Response.ErrorListener {

    private Oldcalandernotes activity;

    ErrorToastListener3(Oldcalandernotes oldcalandernotes) {
        activity = oldcalandernotes;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
