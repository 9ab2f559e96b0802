/*
 * Hides the given dialog when the view is clicked; the LoginActivity passed to the constructor is
 * not kept.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;

final class DialogHideListener implements View.OnClickListener {

    private Dialog dialog;

    DialogHideListener(LoginActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.hide();
    }
}
