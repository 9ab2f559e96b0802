/*
 * Shows the message of a failed Volley request as a long toast on the Classnotes screen.
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class ClassnotesErrorToast implements com.android.volley.Response.ErrorListener
{
    private Classnotes activity;

    ClassnotesErrorToast(Classnotes a)
    {
        activity=a;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError anError)
    {
        Toast.makeText(activity, anError.getMessage(), Toast.LENGTH_LONG).show();
    }
}
