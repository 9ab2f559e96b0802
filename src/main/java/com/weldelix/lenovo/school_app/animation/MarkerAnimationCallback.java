package com.weldelix.lenovo.school_app.animation;

import com.google.android.gms.maps.model.LatLng;

/**
 * The position of a moving marker between two points: straight in latitude and longitude, taking the short
 * way across the 180th meridian.
 */
public class MarkerAnimationCallback {

    public LatLng interpolate(float fraction, LatLng a, LatLng b) {
        double lat = (b.latitude - a.latitude) * fraction + a.latitude;
        double lngDelta = b.longitude - a.longitude;
        if (Math.abs(lngDelta) > 180) {
            lngDelta -= Math.signum(lngDelta) * 360;
        }
        double lng = lngDelta * fraction + a.longitude;
        return new LatLng(lat, lng);
    }
}
