package com.weldelix.lenovo.school_app;

import android.widget.Toast;

import com.a.a.u;

final class SchoolErrorListener implements u
{
    private Chooseschool activity;

    SchoolErrorListener(Chooseschool activity)
    {
        this.activity = activity;
    }

    @Override
    public final void a(com.a.a.aa error)
    {
        Toast.makeText(activity,error.getMessage().toString(),Toast.LENGTH_LONG).show();

    }
}
