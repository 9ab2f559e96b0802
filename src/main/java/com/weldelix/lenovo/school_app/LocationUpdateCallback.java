/*
 * Receives location fixes, stores the latest fix and its coordinates on the activity, and shows it
 * as a map marker. The first fix adds a marker titled "me", and later fixes animate that same
 * marker to the new position through MarkerMover.
 */
package com.weldelix.lenovo.school_app;

import android.util.Log;

import com.weldelix.lenovo.school_app.animation.MarkerMover;
import com.weldelix.lenovo.school_app.animation.MarkerAnimationCallback;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

final class LocationUpdateCallback extends LocationCallback
{
    private DisplayActivity activity;

    LocationUpdateCallback(DisplayActivity a)
    {
        super();
        activity=a;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult)
    {
        // getLastLocation can return null when the result holds no fix. The field is overwritten
        // even then, and the rest of the method is skipped.
        activity.location =locationResult.getLastLocation();
        if (activity.location!=null)
        {
            Log.d(DisplayActivity.TAG, "location update " + activity.location);
            activity.originLat=activity.location.getLatitude();
            activity.originLng =activity.location.getLongitude();
            MarkerOptions mo=new MarkerOptions();
            mo.position(new LatLng(activity.originLat,activity.originLng)).title("Address");
            // A null marker field means no marker exists yet; once one is created, it is reused
            // for every later fix.
            if(activity.marker ==null)
            {
                activity.marker =activity.googleMap.addMarker(new MarkerOptions()
                        .title("me").
                        position(new LatLng(activity.originLat,activity.originLng)));
            }
            else
            {
                MarkerMover.moveMarker(activity.marker, new LatLng(activity.location.getLatitude(), activity.location.getLongitude()),new MarkerAnimationCallback());
            }
        }
    }
}
