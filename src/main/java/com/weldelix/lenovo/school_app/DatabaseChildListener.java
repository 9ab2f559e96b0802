/*
 * Keeps the activity's driver markers in step with child events under a Firebase database
 * reference. Added and changed children whose key appears in the owner's matchedNames update that
 * driver's location. An added match also opens the driver dialog, sets contactFlag to 1 and hides
 * the bottom button. A removed child loses its map marker.
 */
package com.weldelix.lenovo.school_app;

import android.util.Log;
import android.view.View;

import java.util.Iterator;

final class DatabaseChildListener implements com.google.firebase.database.ChildEventListener {
    private Showdriversstudents owner;

    DatabaseChildListener(Showdriversstudents owner) {
        this.owner = owner;
    }

    @Override
    public final void onChildAdded(com.google.firebase.database.DataSnapshot snapshot, String previousChildName) {
        // Every entry of matchedNames equal to the key triggers the block, so a name listed twice
        // updates the location and opens the dialog twice.
        Iterator iterator = this.owner.matchedNames.iterator();

        while (iterator.hasNext()) {
            String next = (String) iterator.next();
            if (next.equals(snapshot.getKey())) {
                this.owner.updateDriverLocation(snapshot);
                this.owner.showDriverDialog(this.owner.driverName);
                this.owner.contactFlag = 1;
                this.owner.bottomButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void onCancelled(com.google.firebase.database.DatabaseError error) {
        Log.d(Showdriversstudents.CLASS_TAG, "Failed to read value.", error.toException());
    }

    @Override
    public final void onChildChanged(com.google.firebase.database.DataSnapshot snapshot, String previousChildName) {
        Iterator iterator = this.owner.matchedNames.iterator();

        while (iterator.hasNext()) {
            String next = (String) iterator.next();
            if (next.equals(snapshot.getKey())) {
                this.owner.updateDriverLocation(snapshot);
            }
        }
    }

    @Override
    public final void onChildRemoved(com.google.firebase.database.DataSnapshot snapshot) {
        // The entry is taken out of markerMap before the marker leaves the map, so later events
        // for the same key start without a marker.
        if (this.owner.markerMap.containsKey(snapshot.getKey())) {
            com.google.android.gms.maps.model.Marker marker = (com.google.android.gms.maps.model.Marker) this.owner.markerMap.get(snapshot.getKey());
            this.owner.markerMap.remove(snapshot.getKey());
            marker.remove();
        }

        if (this.owner.driverDurations.containsValue(snapshot.getKey())) {
            this.owner.driverDurations.remove(snapshot.getKey());
        }
    }

    @Override
    public final void onChildMoved(com.google.firebase.database.DataSnapshot snapshot, String previousChildName) {
    }
}
