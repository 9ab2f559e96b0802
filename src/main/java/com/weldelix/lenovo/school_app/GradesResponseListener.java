/*
 * Volley success listener for the Grades screen that hides the app-wide progress indicator, then
 * passes the activity and the raw response string to the static Grades.showStudents.
 */
package com.weldelix.lenovo.school_app;

/**
 * grades response listener
 */
final class GradesResponseListener implements com.android.volley.Response.Listener<String> {

    private Grades grades;

    GradesResponseListener(Grades activity) {
        this.grades = activity;
    }

    @Override
    public void onResponse(String response) {
        ((AppVariables) grades.getApplication()).dismissProgress();
        Grades.showStudents(grades, response);
    }
}
