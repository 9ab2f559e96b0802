/*
 * Click listener that hides the dialog it was given; the Grades argument is not kept, and hide()
 * keeps the dialog so it can be shown again.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;

/**
 * grades dialog dismiss listener
 */
final class GradesDialogDismissListener implements View.OnClickListener {
    private Dialog dialog;

    GradesDialogDismissListener(Grades grades, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.hide();
    }
}
