/*
 * Volley error callback for school requests that shows the error message as a long toast;
 * String.valueOf turns a null message into the text "null" instead of failing.
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

import com.android.volley.Response;

final class SchoolErrorListener implements Response.ErrorListener
{
    private Chooseschool activity;

    SchoolErrorListener(Chooseschool activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error)
    {
        Toast.makeText(activity,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();

    }
}
