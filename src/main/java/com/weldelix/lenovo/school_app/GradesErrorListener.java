package com.weldelix.lenovo.school_app;

import android.widget.Toast;

/**
 * grades error listener
 */
final class GradesErrorListener implements com.a.a.u {

    private Grades grades;

    GradesErrorListener(Grades activity) {
        this.grades = activity;
    }

    @Override
    public void a(com.a.a.aa error) {
        Toast toast;
        toast = Toast.makeText(grades, error.getMessage(), Toast.LENGTH_LONG);
        toast.show();
    }
}
