/*
 * Click handler that hides the dialog it was given; the activity argument is accepted but not
 * kept.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    private Dialog dialog;

    DismissDialogClickListener(EditProfileActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // hide() keeps the dialog instance, so it can be shown again later.
        this.dialog.hide();
    }
}
