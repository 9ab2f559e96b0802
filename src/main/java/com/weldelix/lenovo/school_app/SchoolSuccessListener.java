/*
 * Volley success callback for the school-data request: it dismisses the progress dialog, then
 * passes the raw response to Chooseschool.saveSchoolData.
 */
package com.weldelix.lenovo.school_app;

import com.android.volley.Response;

final class SchoolSuccessListener implements Response.Listener<String>
{
    private Chooseschool activity;

    SchoolSuccessListener(Chooseschool activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response)
    {

        Chooseschool.dismissProgressDialog(activity);
        Chooseschool.saveSchoolData(activity,response);
    }
}
