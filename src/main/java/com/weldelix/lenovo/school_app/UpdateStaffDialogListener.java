/*
 * OK-button handler for the staff update result dialog; it takes the task but keeps nothing and
 * does nothing on click.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class UpdateStaffDialogListener implements DialogInterface.OnClickListener {
    UpdateStaffDialogListener(UpdateStaffProfileTask updateStaffProfileTask) {

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
    }
}
