/*
 * Click handler that passes its stored fullscreen activity to the static FullscreenActivity.toggle
 * on every click of the view it is attached to.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;

final class FullscreenToggleListener implements View.OnClickListener {
    private FullscreenActivity activity;

    FullscreenToggleListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FullscreenActivity.toggle(activity);
    }
}
