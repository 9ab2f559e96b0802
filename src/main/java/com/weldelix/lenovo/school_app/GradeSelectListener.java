/*
 * Handles a class choice in the Oldgrades spinner. When a network is available, it splits the
 * chosen entry into the activity's description and subject. If a student name is pending in
 * CalendarNotesData, it then restarts Oldgrades with these values as extras. Otherwise it fetches
 * grades for the choice. With no network it shows the connection error.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class GradeSelectListener implements AdapterView.OnItemSelectedListener {

    private Oldgrades activity;

    GradeSelectListener(Oldgrades oldgrades) {
        activity = oldgrades;
    }

    @Override
    public final void onItemSelected(AdapterView<?> view, View view1, int position, long id) {

        if (((AppVariables) activity.getApplication()).isNetworkAvailable()) {
            if (InputValidator.validateSpinner(activity.classSpinner)) {

                // An entry "x-y" gives description "x" and subject "y", so each entry needs at
                // least one dash. If validation fails, the previous values stay.
                activity.description = activity.classSpinner.getSelectedItem().toString().split("-")[0];
                activity.subject = activity.classSpinner.getSelectedItem().toString().split("-")[1];
            }

            // The static name is cleared before the restart, so the next selection takes the
            // fetchGrades path instead of restarting again.
            if (CalendarNotesData.gradesStudentName != null) {
                Intent intent = new Intent(activity, Oldgrades.class);
                intent.putExtra("description", activity.description);
                intent.putExtra("subject", activity.subject);
                intent.putExtra("classname", activity.className);
                CalendarNotesData.gradesStudentName = null;
                activity.startActivity(intent);
                activity.finish();
                return;
            }

            // The network is checked a second time, so a connection lost since the first check
            // still shows the connection error.
            if (((AppVariables) activity.getApplication()).isNetworkAvailable()) {
                if (InputValidator.validateSpinner(activity.classSpinner)) activity.fetchGrades();
            } else {
                ((AppVariables) activity.getApplication()).showConnectionError(activity);
            }
        } else {
            ((AppVariables) activity.getApplication()).showConnectionError(activity);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
