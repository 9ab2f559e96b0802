/*
 * Hides the given dialog on click; the Bookdetails argument is accepted but not kept.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
    private Dialog dialog;

    CloseDialogListener(final Bookdetails bookdetails, final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.hide();
    }
}
