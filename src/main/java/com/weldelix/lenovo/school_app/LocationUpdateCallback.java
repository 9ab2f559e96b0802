package com.weldelix.lenovo.school_app;

import android.util.Log;

import com.weldelix.lenovo.school_app.animation.MarkerMover;
import com.weldelix.lenovo.school_app.callbacks.MarkerAnimationCallback;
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
        activity.currentLocation =locationResult.getLastLocation();
        if (activity.currentLocation!=null)
        {
            Log.d(DisplayActivity.TAG, "location update " + activity.currentLocation);
            activity.latitude=activity.currentLocation.getLatitude();
            activity.longitude =activity.currentLocation.getLongitude();
            MarkerOptions mo=new MarkerOptions();
            mo.position(new LatLng(activity.latitude,activity.longitude)).title("Address");
            if(activity.myMarker ==null)
            {
                activity.myMarker =activity.googleMap.addMarker(new MarkerOptions()
                        .title("me").
                        position(new LatLng(activity.latitude,activity.longitude)));
            }
            else
            {
                MarkerMover.moveMarker(activity.myMarker, new LatLng(activity.currentLocation.getLatitude(), activity.currentLocation.getLongitude()),new MarkerAnimationCallback());
            }
        }
    }
}
