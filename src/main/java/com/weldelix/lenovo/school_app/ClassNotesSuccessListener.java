package com.weldelix.lenovo.school_app;

import com.a.a.v;

final class ClassNotesSuccessListener implements v
{
    private Classnotes activity;

    ClassNotesSuccessListener(Classnotes activity) {

        this.activity = activity;
    }

    @Override
    public final void a(Object response)
    {
        String msg = (String)response;
        Classnotes.parseDate(activity, msg);

    }
}
