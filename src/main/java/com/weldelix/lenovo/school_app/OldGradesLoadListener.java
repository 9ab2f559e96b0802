package com.weldelix.lenovo.school_app;

final class OldGradesLoadListener implements com.a.a.v {

    private Oldcalandernotes activity;

    OldGradesLoadListener(Oldcalandernotes oldcalandernotes) {
        activity = oldcalandernotes;
    }

    @Override
    public final void a(Object jsonOld) {

        String oldCalendarJson = (String) jsonOld;
        activity.validateOldCalendarStatus(oldCalendarJson);
    }
}
