/*
 * Opens the student-name suggestion list of StudentDrilverListActivity whenever the bound view is
 * clicked, even before anything has been typed.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;

final class ShowDropDownClickListener2 implements View.OnClickListener {
    private StudentDrilverListActivity activity;

    ShowDropDownClickListener2(StudentDrilverListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.studentNameInput.showDropDown();
    }
}
