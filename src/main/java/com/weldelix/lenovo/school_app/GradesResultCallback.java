package com.weldelix.lenovo.school_app;

final class GradesResultCallback implements com.android.volley.Response.Listener<String>
{
    private Oldgrades activity;

    GradesResultCallback(Oldgrades paramOldgrades)
    {
        this.activity = paramOldgrades;
    }

    /**
     * Dismisses the shared progress indicator first, then passes the response, cast to String, to
     * the activity.
     */
    @Override public final void onResponse(String response)
    {
        String responseString = (String)response;
        ((AppVariables)this.activity.getApplication()).dismissProgress();
        this.activity.buildGradeTable(responseString);
    }
}
