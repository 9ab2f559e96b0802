/*
 * Volley error listener for the Grades screen that shows the error's message as a long toast on
 * that activity.
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

/**
 * grades error listener
 */
final class GradesErrorListener implements com.android.volley.Response.ErrorListener {

    private Grades grades;

    GradesErrorListener(Grades activity) {
        this.grades = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        Toast toast;
        toast = Toast.makeText(grades, error.getMessage(), Toast.LENGTH_LONG);
        toast.show();
    }
}
