/*
 * Shows a failed Volley request on DisplayActivity as a long toast. String.valueOf turns a null
 * message into the text "null".
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class DisplayErrorMessageToast implements com.android.volley.Response.ErrorListener
{
    private DisplayActivity activity;

    DisplayErrorMessageToast(DisplayActivity a)
    {
        activity=a;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError anError)
    {
        Toast.makeText(activity, String.valueOf(anError.getMessage()), Toast.LENGTH_LONG).show();
    }
}
