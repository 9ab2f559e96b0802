/*
 * Volley error listener for the Gradesparent screen that first hides the app-wide progress
 * indicator shown before the request, then shows the error's message in a long toast.
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

/**
 * grades parent error listener
 */
final class GradesparentErrorListener implements com.android.volley.Response.ErrorListener {

    private Gradesparent gradesParent;

    GradesparentErrorListener(Gradesparent activity) {
        this.gradesParent = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        ((AppVariables) gradesParent.getApplication()).dismissProgress();
        Toast toast;
        toast = Toast.makeText(gradesParent, error.getMessage(),
                Toast.LENGTH_LONG);
        toast.show();
    }
}
