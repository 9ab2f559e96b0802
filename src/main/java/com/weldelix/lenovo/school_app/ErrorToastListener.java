/*
 * Volley error listener for DisplayAdmin. It shows the VolleyError's message in a long toast, with
 * no retry and no other state change.
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorToastListener implements Response.ErrorListener {

    private DisplayAdmin admin;

    ErrorToastListener(DisplayAdmin act) {
        admin = act;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(admin, error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
