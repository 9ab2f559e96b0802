/*
 * Mirrors a Firebase list of driver entries onto the activity's map. A child whose key appears in
 * the activity's matching classes gets its marker updated. A newly added match also opens the
 * driver dialog, sets the contact mode and reveals the action button. Removed children lose their
 * map marker, and moves are ignored.
 */
package com.weldelix.lenovo.school_app;

import android.util.Log;
import android.view.View;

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
        // Every entry is compared, so a key listed twice runs the body twice, including the
        // dialog.
        for(String area:(List<String>)activity.matchingClasses )
        {
            if(area.equals(dataSnapshot.getKey()))
            {
                activity.updateDriverMarker(dataSnapshot);
                activity.showDriverDialog(activity.driverName);
                activity.contactMode = 1;
                activity.actionButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onCancelled(com.google.firebase.database.DatabaseError p1)
    {
        // A cancelled read is only logged, with the error converted to an exception for the stack
        // trace.
        Log.d(DisplayActivity.TAG, "Failed to read value.", p1.toException());
    }

    @Override
    public final void onChildChanged(com.google.firebase.database.DataSnapshot dataSnapshot, String previousChildName)
    {
        {
            // Changes only refresh the marker; the dialog, contact mode and button are set only on
            // additions.
            for(String area:(List<String>)activity.matchingClasses )
            {
                if(area.equals(dataSnapshot.getKey()))
                {
                    activity.updateDriverMarker(dataSnapshot);
                }
            }
        }
    }

    @Override
    public final void onChildRemoved(com.google.firebase.database.DataSnapshot dataSnapshot)
    {
        // The marker is dropped from the lookup map before it is removed from the map view, so
        // later lookups by this key find nothing.
        if(activity.markers.containsKey(dataSnapshot.getKey()))
        {
            com.google.android.gms.maps.model.Marker marker=(com.google.android.gms.maps.model.Marker)activity.markers.get(dataSnapshot.getKey());
            activity.markers.remove(dataSnapshot.getKey());
            marker.remove();
        }
        if(activity.driverDurations.containsValue(dataSnapshot.getKey()))
        {
            activity.driverDurations.remove(dataSnapshot.getKey());
        }
    }

    @Override
    public final void onChildMoved(com.google.firebase.database.DataSnapshot dataSnapshot, String previousChildName)
    {
    }
}
