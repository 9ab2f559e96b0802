/*
 * Reacts when a class is picked in the grades screen's spinner. Offline, it shows a connection
 * error. After a valid choice it either restarts the screen for that class or shows progress and
 * loads the class's students. The static CalendarNotesData.gradesStudentName decides which path
 * runs.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class GradesSpinnerListener implements AdapterView.OnItemSelectedListener {
    private Grades grades;
    GradesSpinnerListener(Grades grades) {
        this.grades = grades;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The network is checked first, so no validation or loading runs while offline.
        if (!((AppVariables)grades.getApplication()).isNetworkAvailable()) {
            ((AppVariables)grades.getApplication()).showConnectionError(grades);
        } else if (InputValidator.validateSpinner(this.grades.classSpinner)) {
            // restart the screen for the newly selected class when names are already loaded
            if (CalendarNotesData.gradesStudentName != null){
                // The typed description, the subject and the chosen class are passed as extras, so
                // the restarted screen opens already filled in.
                Intent refreshNames = new Intent(grades,Grades.class);
                refreshNames.putExtra("description",grades.descriptionField.getText().toString());
                refreshNames.putExtra("subject",grades.subjectField.getText().toString());
                refreshNames.putExtra("classname",grades.classSpinner.getSelectedItem().toString());
                // Clearing the shared name before restarting lets the next selection reach the
                // loading branch below instead of restarting again.
                CalendarNotesData.gradesStudentName = null;
                grades.startActivity(refreshNames);
                // Finishing this screen and returning leaves a single Grades screen in place of
                // the old one.
                grades.finish();
                return;
            }
            // The network is checked a second time just before progress is shown and students are
            // loaded.
            if (((AppVariables)grades.getApplication()).isNetworkAvailable()) {
                ((AppVariables)grades.getApplication()).showProgress(grades);
                Grades.loadStudents(grades);

            } else {
                ((AppVariables)grades.getApplication()).showConnectionError(grades);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
