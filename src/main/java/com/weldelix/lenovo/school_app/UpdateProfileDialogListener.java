/*
 * OK-button handler for the profile update result dialog; it takes the task but keeps nothing and
 * does nothing on click.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class UpdateProfileDialogListener implements DialogInterface.OnClickListener {
    UpdateProfileDialogListener(UpdateProfileTask mUpdateProfileTask) {

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
    }
}
