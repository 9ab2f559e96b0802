/*
 * Mirrors a Firebase child list of driver locations onto the admin screen. For a key in
 * matchingClasses, an addition updates the location through onDriverLocationChanged, opens the
 * driver dialog, sets contactMode to 1 and shows the home button, while a change only updates the
 * location. A removal is handled for any key, matched or not, and takes that key's marker off the
 * map and out of markers.
 */
package com.weldelix.lenovo.school_app;

import android.util.Log;
import android.view.View;

import java.util.Iterator;

/**
 * Only snapshots whose getKey() equals an entry in admin.matchingClasses touch the map. Other snapshots
 * are ignored.
 */
final class TrackingEventListener implements com.google.firebase.database.ChildEventListener {
    private DisplayAdmin admin;

    TrackingEventListener(DisplayAdmin admin) {
        this.admin = admin;
    }

    @Override
    public final void onChildAdded(com.google.firebase.database.DataSnapshot dataSnapshot, String previousChildName) {
        Iterator it = this.admin.matchingClasses.iterator();
        // A key listed more than once in matchingClasses is handled once per occurrence, so the
        // dialog can open more than once.
        while (it.hasNext()) {
            if (((String) it.next()).equals(dataSnapshot.getKey())) {
                this.admin.onDriverLocationChanged(dataSnapshot);
                // driverName is read after onDriverLocationChanged has run for this snapshot.
                this.admin.showDriverDialog(this.admin.driverName);
                this.admin.contactMode = 1;
                this.admin.homeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onChildChanged(com.google.firebase.database.DataSnapshot dataSnapshot, String previousChildName) {
        Iterator it = this.admin.matchingClasses.iterator();
        while (it.hasNext()) {
            if (((String) it.next()).equals(dataSnapshot.getKey())) {
                this.admin.onDriverLocationChanged(dataSnapshot);
            }
        }
    }

    @Override
    public final void onChildRemoved(com.google.firebase.database.DataSnapshot dataSnapshot) {
        // The marker stored under this getKey() value leaves the map before remove() is called on it.
        // Nothing happens when none is stored.
        com.google.android.gms.maps.model.Marker marker;
        if (this.admin.markers.containsKey(dataSnapshot.getKey())) {
            marker = (com.google.android.gms.maps.model.Marker) this.admin.markers.get(dataSnapshot.getKey());
            this.admin.markers.remove(dataSnapshot.getKey());
            marker.remove();
        }
        if (this.admin.driverDurations.containsValue(dataSnapshot.getKey())) {
            this.admin.driverDurations.remove(dataSnapshot.getKey());
        }
    }

    @Override
    public final void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
        // Read errors are only logged, with the error converted to an exception.
        Log.d(DisplayAdmin.TAG, "Failed to read value.", databaseError.toException());
    }

    /**
     * Child reordering changes nothing on the admin screen.
     */
    @Override
    public final void onChildMoved(com.google.firebase.database.DataSnapshot dataSnapshot, String previousChildName) {
    }
}
