/*
 * Shows a Volley request failure as a long toast on the driver map activity; String.valueOf turns
 * a missing message into the text "null".
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class ErrorListener implements com.android.volley.Response.ErrorListener {
    private Showdriversstudents owner;

    ErrorListener(Showdriversstudents owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        Toast.makeText(this.owner, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
    }
}
