package com.weldelix.lenovo.school_app;

import com.a.a.v;

final class SchoolSuccessListener implements v
{
    private Chooseschool activity;

    SchoolSuccessListener(Chooseschool activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object response)
    {

        String jsonText = (String)response;
        Chooseschool.hideProgressDialog(activity);
        Chooseschool.handleSchoolResponse(activity,jsonText);
    }
}
