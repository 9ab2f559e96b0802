/*
 * Runnable that calls hide() on the fullscreen activity it holds each time it runs, for example
 * when posted to a handler.
 */
package com.weldelix.lenovo.school_app;

final class FullscreenDelayedRunnable implements Runnable {
    private FullscreenActivity activity;

    FullscreenDelayedRunnable(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.hide();
    }
}
