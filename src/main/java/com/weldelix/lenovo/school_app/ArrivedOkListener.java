package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class ArrivedOkListener implements DialogInterface.OnClickListener {
    ArrivedOkListener(final ArrivedSubmitTask task) {
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }
}
