/*
 * Reacts to a student chosen in the Gradesparent spinner. When CalendarNotesData.gradesStudentName
 * is set, it clears it and restarts Gradesparent with the selected name as the "studentname"
 * extra, closing the current screen; otherwise it shows progress and loads grades for a valid
 * selection. Without a network it shows the connection error.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * gradesparent student selection listener
 */
final class StudentSelectListener implements AdapterView.OnItemSelectedListener {

    private Gradesparent gradesParent;

    StudentSelectListener(Gradesparent activity) {
        this.gradesParent = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        if (((AppVariables) gradesParent.getApplication()).isNetworkAvailable()) {
            // The static name is cleared before the restart, so a selection event on the new
            // screen takes the grade-loading path instead of restarting again.
            if (null != CalendarNotesData.gradesStudentName) {
                Intent studentIntent = new Intent(gradesParent,
                        Gradesparent.class);
                studentIntent.putExtra("studentname",
                        gradesParent.studentSpinner.getSelectedItem().toString());
                CalendarNotesData.gradesStudentName = null;
                gradesParent.startActivity(studentIntent);
                gradesParent.finish();
                return;
            }

            // Connectivity is checked again here; this error branch runs only if the network went
            // away after the outer check.
            if (!((AppVariables) gradesParent.getApplication())
                    .isNetworkAvailable()) {
                ((AppVariables) gradesParent.getApplication())
                        .showConnectionError(gradesParent);
            } else {
                if (InputValidator.validateSpinner(gradesParent.studentSpinner)) {
                    ((AppVariables) gradesParent.getApplication())
                            .showProgress(gradesParent);
                    gradesParent.loadGrades();
                }
            }

        } else {
            ((AppVariables) gradesParent.getApplication())
                    .showConnectionError(gradesParent);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
