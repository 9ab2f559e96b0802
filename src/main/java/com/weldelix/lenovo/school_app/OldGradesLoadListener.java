package com.weldelix.lenovo.school_app;

final class OldGradesLoadListener implements com.android.volley.Response.Listener<String> {

    private Oldcalandernotes activity;

    OldGradesLoadListener(Oldcalandernotes oldcalandernotes) {
        activity = oldcalandernotes;
    }

    @Override
    public final void onResponse(String jsonOld) {

        String oldCalendarJson = (String) jsonOld;
        activity.addNoteEvents(oldCalendarJson);
    }
}
