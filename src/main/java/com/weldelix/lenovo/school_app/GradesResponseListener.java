package com.weldelix.lenovo.school_app;

/**
 * grades response listener
 */
final class GradesResponseListener implements com.a.a.v {

    private Grades grades;

    GradesResponseListener(Grades activity) {
        this.grades = activity;
    }

    @Override
    public void a(Object response) {
        String responseString = (String) response;
        ((AppVariables) grades.getApplication()).dismissProgress();
        grades.handleGradesResponse(responseString);
    }
}
