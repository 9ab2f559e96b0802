/*
 * Opens the suggestion list of Socialteacher's nameInput when a view is clicked, without waiting
 * for typed text.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;

final class TeacherDropdownListener implements View.OnClickListener {
    private Socialteacher activity;

    TeacherDropdownListener(Socialteacher activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.nameInput.showDropDown();
    }
}
