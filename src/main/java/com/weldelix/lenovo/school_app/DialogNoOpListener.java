/*
 * Dialog button listener that does nothing, so pressing the button only dismisses the dialog; the
 * owner argument is ignored.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class DialogNoOpListener implements android.content.DialogInterface.OnClickListener {
    DialogNoOpListener(Showdriversstudents owner) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
