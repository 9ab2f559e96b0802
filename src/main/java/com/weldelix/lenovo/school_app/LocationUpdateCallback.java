package com.weldelix.lenovo.school_app;

import android.util.Log;

import com.weldelix.lenovo.school_app.animation.MarkerMover;
import com.weldelix.lenovo.school_app.callbacks.MarkerAnimationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.c;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.h;

final class LocationUpdateCallback extends c
{
    private DisplayActivity activity;

    LocationUpdateCallback(DisplayActivity a)
    {
        super();
        activity=a;
    }

    @Override
    public final void a(LocationResult locationResult)
    {
        activity.currentLocation =locationResult.a();
        if (activity.currentLocation!=null)
        {
            Log.d(DisplayActivity.TAG, "location update " + activity.currentLocation);
            activity.latitude=activity.currentLocation.getLatitude();
            activity.longitude =activity.currentLocation.getLongitude();
            h mo=new h();
            mo.a(new LatLng(activity.latitude,activity.longitude)).a("Address");
            if(activity.myMarker ==null)
            {
                activity.myMarker =activity.googleMap.a(new h()
                        .a("me").
                        a(new LatLng(activity.latitude,activity.longitude)));
            }
            else
            {
                MarkerMover.moveMarker(activity.myMarker, new LatLng(activity.currentLocation.getLatitude(), activity.currentLocation.getLongitude()),new MarkerAnimationCallback());
            }
        }
    }
}
