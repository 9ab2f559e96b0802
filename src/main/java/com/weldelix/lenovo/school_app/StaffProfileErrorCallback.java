/*
 * Volley error listener for the staff profile request that shows the error message in a long
 * toast. String.valueOf turns a null message into the text "null".
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class StaffProfileErrorCallback implements com.android.volley.Response.ErrorListener {
    private ViewProfilestaff activity;
    StaffProfileErrorCallback(ViewProfilestaff activity2) {
        activity = activity2;
    }
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        Toast.makeText(activity, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
    }
}
