/*
 * Shows the message of a failed Volley request as a long toast on DisplayActivity.
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class DisplayActivityErrorToast implements com.android.volley.Response.ErrorListener
{
    private DisplayActivity activity;

    DisplayActivityErrorToast(DisplayActivity a)
    {
        activity=a;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError anError)
    {
        Toast.makeText(activity, anError.getMessage(), Toast.LENGTH_LONG).show();
    }
}
