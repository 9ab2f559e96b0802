package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class PickupDismissListener implements DialogInterface.OnClickListener {
    PickupDismissListener(PickupRequestTask clicky) {
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
