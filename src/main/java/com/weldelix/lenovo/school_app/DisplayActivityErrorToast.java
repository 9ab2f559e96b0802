package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class DisplayActivityErrorToast implements com.a.a.u
{
    private DisplayActivity activity;

    DisplayActivityErrorToast(DisplayActivity a)
    {
        activity=a;
    }

    @Override
    public final void a(com.a.a.aa anError)
    {
        Toast.makeText(activity, anError.getMessage(), 1).show();
    }
}
