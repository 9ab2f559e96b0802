package com.weldelix.lenovo.school_app;

final class DisplayStringCallback implements com.a.a.v
{
    private DisplayActivity activity;

    DisplayStringCallback(DisplayActivity a)
    {
        activity=a;
    }

    @Override
    public final void a(Object object)
    {
        String result=(String)object;
        activity.clearOverlay();
        activity.updateSchoolData(result);
    }
}
