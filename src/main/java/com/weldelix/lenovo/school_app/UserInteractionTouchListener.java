/*
 * Touch handler that restarts the fullscreen activity's delayed hide at 3000 ms on each touch and
 * returns false, so the view still handles the event normally.
 */
package com.weldelix.lenovo.school_app;

import android.view.MotionEvent;
import android.view.View;

final class UserInteractionTouchListener implements View.OnTouchListener {
    private FullscreenActivity activity;

    UserInteractionTouchListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        activity.delayedHide(3000);
        return false;
    }
}
