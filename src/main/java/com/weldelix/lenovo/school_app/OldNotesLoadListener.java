/*
 * Hands the raw JSON reply of the notes request unchanged to Oldcalandernotes.addNoteEvents; no
 * parsing or error handling happens here.
 */
package com.weldelix.lenovo.school_app;

final class OldNotesLoadListener implements com.android.volley.Response.Listener<String> {

    private Oldcalandernotes activity;

    OldNotesLoadListener(Oldcalandernotes oldcalandernotes) {
        activity = oldcalandernotes;
    }

    @Override
    public final void onResponse(String jsonOld) {

        activity.addNoteEvents(jsonOld);
    }
}
