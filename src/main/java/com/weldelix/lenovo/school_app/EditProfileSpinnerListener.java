/*
 * Reloads the student profile on the edit-profile screen when a spinner item is chosen, provided
 * the network is up and the student spinner passes validation; offline, it shows the app's
 * connection error instead.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;
import android.widget.AdapterView;

final class EditProfileSpinnerListener implements AdapterView.OnItemSelectedListener {
    private EditProfileActivity activity;

    EditProfileSpinnerListener(EditProfileActivity editProfileActivity) {
        this.activity = editProfileActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (((AppVariables) this.activity.getApplication()).isNetworkAvailable()) {
            // A selection that fails validation does nothing, not even an error.
            if (InputValidator.validateSpinner(this.activity.studentSpinner)) {
                EditProfileActivity.loadStudentProfile(this.activity);
            }
            return;
        }
        ((AppVariables) this.activity.getApplication()).showConnectionError(this.activity);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
