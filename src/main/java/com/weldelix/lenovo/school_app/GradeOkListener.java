/*
 * Ok handler for the grade result dialog; it takes no action, so pressing Ok only closes the
 * dialog.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class GradeOkListener implements DialogInterface.OnClickListener {
    GradeOkListener(final GradeSubmitTask task) {
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }
}
