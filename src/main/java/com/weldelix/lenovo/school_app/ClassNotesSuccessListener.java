/*
 * Volley success callback that passes the class-notes response body to Classnotes.addEvents,
 * unchanged.
 */
package com.weldelix.lenovo.school_app;

import com.android.volley.Response;

final class ClassNotesSuccessListener implements Response.Listener<String>
{
    private Classnotes activity;

    ClassNotesSuccessListener(Classnotes activity) {

        this.activity = activity;
    }

    @Override
    public final void onResponse(String response)
    {
        activity.addEvents(response);

    }
}
