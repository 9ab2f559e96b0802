package com.weldelix.lenovo.school_app;

import android.util.Log;

import java.util.List;

final class DisplayChildEventListener implements com.google.firebase.database.ChildEventListener
{
    private DisplayActivity activity;

    DisplayChildEventListener(DisplayActivity a)
    {
        activity=a;
    }

    @Override
    public final void onChildAdded(com.google.firebase.database.DataSnapshot dataSnapshot, String previousChildName)
    {
        for(String area:(List<String>)activity.trackedAreas )
        {
            if(area.equals(dataSnapshot.getKey()))
            {
                activity.readDriverDatabaseData(dataSnapshot);
                activity.refreshDrivers(activity.driverData);
                activity.updateStatusBars(1);
                activity.driverPanel.setVisibility(0);
            }
        }
    }

    @Override
    public final void onCancelled(com.google.firebase.database.DatabaseError p1)
    {
        Log.d(DisplayActivity.TAG, "Failed to read value.", p1.toException());
    }

    @Override
    public final void onChildChanged(com.google.firebase.database.DataSnapshot dataSnapshot, String previousChildName)
    {
        {
            for(String area:(List<String>)activity.trackedAreas )
            {
                if(area.equals(dataSnapshot.getKey()))
                {
                    activity.readDriverDatabaseData(dataSnapshot);
                }
            }
        }
    }

    @Override
    public final void onChildRemoved(com.google.firebase.database.DataSnapshot dataSnapshot)
    {
        if(activity.driverMarkers.containsKey(dataSnapshot.getKey()))
        {
            com.google.android.gms.maps.model.Marker marker=(com.google.android.gms.maps.model.Marker)activity.driverMarkers.get(dataSnapshot.getKey());
            activity.driverMarkers.remove(dataSnapshot.getKey());
            marker.remove();
        }
        if(activity.trackedDrivers.containsValue(dataSnapshot.getKey()))
        {
            activity.trackedDrivers.remove(dataSnapshot.getKey());
        }
    }

    @Override
    public final void onChildMoved(com.google.firebase.database.DataSnapshot dataSnapshot, String previousChildName)
    {
    }
}
