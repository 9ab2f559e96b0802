/*
 * Opens an activity from the tracking service after a five-second pause on its own thread, so the
 * location callback that starts it does not block.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;

final class DelayedStartThread extends Thread {
    private Intent intent;
    private TrackerLocationCallback owner;

    DelayedStartThread(TrackerLocationCallback owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public final void run() {
        try {
            super.run();
            sleep(5000L);
        } catch (Exception e) {
        } finally {
            // This runs in finally, so the screen still opens if the sleep is interrupted.
            owner.service.startActivity(intent);
        }
    }
}
