/*
 * Shows an animated full-screen splash. On creation it installs the Play Services security
 * provider, prepares a TLSv1.2 context, starts the zoom and rotate animations, and starts
 * SplashThread. The visible flag, the handler and three runnables control the system UI.
 * onPostCreate schedules an automatic hide, hide() removes the action bar and controls and then
 * posts the system-bar hide 300 ms later, and toggle either hides or posts the show runnable. Each
 * hide or show path removes the opposite runnable first, so that a pending change cannot undo the
 * new one.
 */
package com.weldelix.lenovo.school_app;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * A full-screen activity that shows and hides the system UI (i.e.
 * status bar and navigation/system bar) with user interaction.
 */
public class FullscreenActivity extends android.support.v7.app.AppCompatActivity {


    View contentView;

    /**
     * True while the controls are shown; hide and toggle both read and set it.
     */
    boolean visible;
    View controlsView;
    /**
     * This handler runs on the UI thread and carries all delayed show, hide and auto-hide posts.
     */
    final Handler handler = new Handler();

    private TextView contentText;
    private View imageEndView;

    final Runnable hideSystemUiRunnable = new HideSystemUiRunnable(this);

    final Runnable showSystemUiRunnable = new ShowActionBarRunnable(this);


    public FullscreenActivity() {
        new UserInteractionTouchListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            // Provider repair or absence is only logged, and startup continues with the existing
            // security provider.
            com.google.android.gms.security.ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (com.google.android.gms.common.GooglePlayServicesRepairableException | com.google.android.gms.common.GooglePlayServicesNotAvailableException gpae) {
            gpae.printStackTrace();
        }
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        }
        try {
            // Null arguments give the platform's default key managers, trust managers and random
            // source.
            sslContext.init(null, null, null);
        } catch (KeyManagementException exception) {
            exception.printStackTrace();
        }

        setContentView(R.layout.activity_fullscreen);

        visible = true;
        controlsView = findViewById(R.id.fullscreen_content_controls);
        contentView = findViewById(R.id.fullscreen_content);
        imageEndView = findViewById(R.id.imageend);
        contentText = (TextView) findViewById(R.id.fullscreen_content);

        Animation animationZoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        Animation animationRotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        AnimationUtils.loadAnimation(this, R.anim.move);

        imageEndView.startAnimation(animationZoomIn);
        contentText.startAnimation(animationRotate);

        // SplashThread receives this activity and is started after the animations begin.
        Thread timerThread = new SplashThread(this);
        timerThread.start();

        // A tap on the content calls FullscreenToggleListener, which switches between hidden and
        // shown.
        contentView.setOnClickListener(new FullscreenToggleListener(this));


    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Schedule the initial auto-hide shortly after creation.
        delayedHide(100);
    }

    final void hide() {
        // Hide UI first
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        controlsView.setVisibility(View.GONE);
        visible = false;

        // Schedule a runnable to remove the status and navigation bar after a delay
        handler.removeCallbacks(showSystemUiRunnable);
        handler.postDelayed(hideSystemUiRunnable, 300);
    }

    /**
     * Schedules autoHideRunnable after the given delay in milliseconds,
     * canceling any previously scheduled run.
     */
    final void delayedHide(int delayMillis) {
        handler.removeCallbacks(autoHideRunnable);
        handler.postDelayed(autoHideRunnable, delayMillis);
    }

    // Always restarts the auto-hide with a fixed 3 second delay; the given delay is ignored.
    static void restartAutoHide(FullscreenActivity activity, int delayMillis) {
        activity.delayedHide(3000);
    }

    // Hides the UI when visible, otherwise shows the system bars again.
    static void toggle(FullscreenActivity activity) {
        if (activity.visible) {
            activity.hide();
            return;
        }
        // The layout flags let content extend under the bars, and the bars reappear when
        // showSystemUiRunnable runs 300 ms later.
        activity.contentView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        activity.visible = true;
        activity.handler.removeCallbacks(activity.hideSystemUiRunnable);
        activity.handler.postDelayed(activity.showSystemUiRunnable, 300L);
    }

    /**
     * Field initializers finish before onCreate, so this runnable exists before onPostCreate first
     * calls delayedHide.
     */
    private final Runnable autoHideRunnable = new FullscreenDelayedRunnable(this);

}
