package com.weldelix.lenovo.school_app;

import android.util.Log;

import java.util.List;

final class DisplayChildEventListener implements com.google.firebase.a.a_2
{
    private DisplayActivity activity;

    DisplayChildEventListener(DisplayActivity a)
    {
        activity=a;
    }

    @Override
    public final void a(com.google.firebase.a.b_2 dataSnapshot)
    {
        for(String area:(List<String>)activity.trackedAreas )
        {
            if(area.equals(dataSnapshot.c()))
            {
                activity.readDriverDatabaseData(dataSnapshot);
                activity.refreshDrivers(activity.driverData);
                activity.updateStatusBars(1);
                activity.driverPanel.setVisibility(0);
            }
        }
    }

    @Override
    public final void a(com.google.firebase.a.c_2 p1)
    {
        Log.d(DisplayActivity.TAG, "Failed to read value.", p1.b());
    }

    @Override
    public final void b(com.google.firebase.a.b_2 dataSnapshot)
    {
        {
            for(String area:(List<String>)activity.trackedAreas )
            {
                if(area.equals(dataSnapshot.c()))
                {
                    activity.readDriverDatabaseData(dataSnapshot);
                }
            }
        }
    }

    @Override
    public final void c(com.google.firebase.a.b_2 dataSnapshot)
    {
        if(activity.driverMarkers.containsKey(dataSnapshot.c()))
        {
            com.google.android.gms.maps.model.g marker=(com.google.android.gms.maps.model.g)activity.driverMarkers.get(dataSnapshot.c());
            activity.driverMarkers.remove(dataSnapshot.c());
            marker.a();
        }
        if(activity.trackedDrivers.containsValue(dataSnapshot.c()))
        {
            activity.trackedDrivers.remove(dataSnapshot.c());
        }
    }
}
