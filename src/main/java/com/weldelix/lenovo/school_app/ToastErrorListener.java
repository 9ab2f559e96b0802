package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class ToastErrorListener implements com.android.volley.Response.ErrorListener
{
    private Oldgrades activity;

    ToastErrorListener(Oldgrades paramOldgrades)
    {
        this.activity = paramOldgrades;
    }

    /**
     * Shows the error's message as a long toast over the activity.
     */
    @Override public final void onErrorResponse(com.android.volley.VolleyError error)
    {
        Toast.makeText(this.activity, error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
