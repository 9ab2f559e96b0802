/*
 * Volley success listener for the Gradesparent screen that hides the app-wide progress indicator
 * and then hands the raw response string to the activity's showGrades.
 */
package com.weldelix.lenovo.school_app;

/**
 * grades parent response listener
 */
final class GradesparentResponseListener implements com.android.volley.Response.Listener<String> {

    private Gradesparent gradesParent;

    GradesparentResponseListener(Gradesparent activity) {
        this.gradesParent = activity;
    }

    @Override
    public void onResponse(String response) {
        ((AppVariables) gradesParent.getApplication()).dismissProgress();
        gradesParent.showGrades(response);
    }
}
