/*
 * Thread that waits 2.5 seconds, then opens the school chooser and finishes the splash activity.
 * The same navigation also runs if the wait is interrupted or anything else is thrown.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;

final class SplashThread extends Thread {
    private FullscreenActivity activity;

    SplashThread(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            super.run();
            // A 2500 ms pause; an interruption is caught below and still leads to the chooser.
            sleep(2500);
        } catch (Exception e) {
            Intent intentHome2 = new Intent(this.activity, Chooseschool.class);
            this.activity.startActivity(intentHome2);
            this.activity.finish();
            return;
        } catch (Throwable th) {
            Intent intentHome3 = new Intent(this.activity, Chooseschool.class);
            this.activity.startActivity(intentHome3);
            this.activity.finish();
            // Throwables that are not Exceptions are rethrown after navigating, which ends the
            // thread.
            throw th;
        }
        Intent intentHome = new Intent(this.activity, Chooseschool.class);
        this.activity.startActivity(intentHome);
        this.activity.finish();
    }
}
