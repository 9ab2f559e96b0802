package com.weldelix.lenovo.school_app;

/**
 * grades parent response listener
 */
final class GradesparentResponseListener implements com.a.a.v {

    private Gradesparent gradesParent;

    GradesparentResponseListener(Gradesparent activity) {
        this.gradesParent = activity;
    }

    @Override
    public void a(Object response) {
        String responseString = (String) response;
        ((AppVariables) gradesParent.getApplication()).dismissProgress();
        gradesParent.handleGradesparentResponse(responseString);
    }
}
