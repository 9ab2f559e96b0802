package com.weldelix.lenovo.school_app;

final class GradesResultCallback implements com.android.volley.Response.Listener<String>
{
    private Oldgrades activity;

    GradesResultCallback(Oldgrades paramOldgrades)
    {
        this.activity = paramOldgrades;
    }

    /**
     * Dismisses the shared progress indicator first, then passes the response to
     * the activity.
     */
    @Override public final void onResponse(String response)
    {
        ((AppVariables)this.activity.getApplication()).dismissProgress();
        this.activity.buildGradeTable(response);
    }
}
