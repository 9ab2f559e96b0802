/*
 * Submit handler for a value-entry dialog on the Grades screen: it stores the typed text as the
 * activity's gradeOutOf, then starts the grades task and hides the dialog only when the text is
 * non-empty and the network is available.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * click listener for dialog input
 */
final class InputSubmitClickListener implements View.OnClickListener {

    private Grades grades;
    private EditText input;
    private Dialog dialog;

    InputSubmitClickListener(Grades activity, EditText input, Dialog dialog) {
        this.grades = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The text is stored before the check, so even an empty entry overwrites gradeOutOf.
        grades.gradeOutOf = input.getText().toString();
        if (null != input.getText()
                && !input.getText().toString().isEmpty()) {
            if (((AppVariables) grades.getApplication()).isNetworkAvailable()) {
                Grades.startGradesTask(grades);
                dialog.hide();
            } else {
                ((AppVariables) grades.getApplication())
                        .showConnectionError(grades);
            }
        } else {
            if (grades.language.equals("English")) {
                input.setError("required");
            } else {
                input.setError("مطلوب");
            }
        }
    }
}
