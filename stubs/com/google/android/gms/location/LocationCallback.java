// Stand-in for Google Play services location: com.google.android.gms.location.LocationCallback
// (a concrete base whose onLocationResult does nothing, so subclasses may call super).
package com.google.android.gms.location;

public class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
