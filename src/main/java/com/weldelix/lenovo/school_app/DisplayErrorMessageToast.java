package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class DisplayErrorMessageToast implements com.a.a.u
{
    private DisplayActivity activity;

    DisplayErrorMessageToast(DisplayActivity a)
    {
        activity=a;
    }

    @Override
    public final void a(com.a.a.aa anError)
    {
        Toast.makeText(activity, anError.getMessage().toString(), 1).show();
    }
}
