// Stand-in for Google Play services location: com.google.android.gms.location.LocationRequest.
// Holds interval, fastest interval and priority with the real defaults (1 h; fastest = interval / 6 until set;
// PRIORITY_BALANCED_POWER_ACCURACY = 102); FusedLocationProviderClient reads them.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval = 3600000L;
    long fastestInterval = 3600000L / 6;
    private boolean explicitFastestInterval;
    int priority = 102;

    public LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        if (!explicitFastestInterval) {
            fastestInterval = millis / 6;
        }
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        explicitFastestInterval = true;
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
