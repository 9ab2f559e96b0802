/*
 * Runnable that shows the fullscreen activity's support action bar, if there is one, and makes its
 * controls view visible.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;

final class ShowActionBarRunnable implements Runnable {
    private FullscreenActivity activity;

    ShowActionBarRunnable(FullscreenActivity fullscreenActivity) {
        this.activity = fullscreenActivity;
    }

    @Override
    public final void run() {
        android.support.v7.app.ActionBar actionBar = this.activity.getSupportActionBar();
        // getSupportActionBar returns null when the activity has no action bar, so the null check
        // guards the show() call.
        if (actionBar != null) {
            actionBar.show();
        }
        this.activity.controlsView.setVisibility(View.VISIBLE);
    }
}
