package com.weldelix.lenovo.school_app;

import android.annotation.SuppressLint;

final class HideSystemUiRunnable implements Runnable {
    private FullscreenActivity activity;

    HideSystemUiRunnable(FullscreenActivity fullscreenActivity) {
        this.activity = fullscreenActivity;
    }

    @Override
    @SuppressLint({"InlinedApi"})
    public final void run() {
        // low profile, fullscreen, hidden navigation, stable layout and sticky immersive mode
        this.activity.contentView.setSystemUiVisibility(4871);
    }
}
