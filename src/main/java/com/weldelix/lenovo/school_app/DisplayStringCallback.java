/*
 * On a successful Volley string reply, hides the activity's progress indicator and then passes the
 * raw text to its driver-info parser.
 */
package com.weldelix.lenovo.school_app;

final class DisplayStringCallback implements com.android.volley.Response.Listener<String>
{
    private DisplayActivity activity;

    DisplayStringCallback(DisplayActivity a)
    {
        activity=a;
    }

    @Override
    public final void onResponse(String result)
    {
        activity.hideProgress();
        activity.parseDriverInfo(result);
    }
}
