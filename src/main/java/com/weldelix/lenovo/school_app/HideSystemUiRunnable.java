/*
 * Runnable that puts the fullscreen activity's content view into sticky immersive mode, hiding the
 * status and navigation bars while keeping the layout stable. Each run sets the same flags, so
 * repeated posts give the same result.
 */
package com.weldelix.lenovo.school_app;

import android.annotation.SuppressLint;
import android.view.View;

final class HideSystemUiRunnable implements Runnable {
    private FullscreenActivity activity;

    HideSystemUiRunnable(FullscreenActivity fullscreenActivity) {
        this.activity = fullscreenActivity;
    }

    @Override
    @SuppressLint({"InlinedApi"})
    public final void run() {
        // low profile, fullscreen, hidden navigation, stable layout and sticky immersive mode
        this.activity.contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
