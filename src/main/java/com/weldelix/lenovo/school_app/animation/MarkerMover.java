/*
 * Animates a map marker to a target over one second at a steady pace, taking each frame's position
 * from MarkerAnimationCallback.interpolate.
 */
package com.weldelix.lenovo.school_app.animation;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Moves a map marker smoothly to a new position on the main thread.
 */
public final class MarkerMover {
    private static final long DURATION = 1000L;

    private MarkerMover() {
    }

    public static void moveMarker(final Marker marker, final LatLng target, final MarkerAnimationCallback interpolator) {
        // Map markers may only be changed on the main thread, so the whole animation is posted to
        // the main looper and moveMarker can be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The start is read when the runnable runs, not when moveMarker is called, so a
                // queued move begins wherever the marker is at that moment.
                final LatLng start = marker.getPosition();
                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(DURATION);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Halfway through, fraction 0.5 from (31.99, 35.95) to (31.98, 35.94)
                        // gives (31.985, 35.945).
                        marker.setPosition(interpolator.interpolate(animation.getAnimatedFraction(), start, target));
                    }
                });
                animator.start();
            }
        });
    }
}
