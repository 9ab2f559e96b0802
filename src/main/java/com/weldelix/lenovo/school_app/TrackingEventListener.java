package com.weldelix.lenovo.school_app;

import android.util.Log;

import java.util.Iterator;

/**
 * Only snapshots whose c() equals an entry in admin.matchingClasses touch the map. Other snapshots
 * are ignored.
 */
final class TrackingEventListener implements com.google.firebase.a.a_2 {
    private DisplayAdmin admin;

    TrackingEventListener(DisplayAdmin admin) {
        this.admin = admin;
    }

    @Override
    public final void a(com.google.firebase.a.b_2 dataSnapshot) {
        Iterator it = this.admin.matchingClasses.iterator();
        while (it.hasNext()) {
            if (((String) it.next()).equals(dataSnapshot.c())) {
                DisplayAdmin.updateMarker(this.admin, dataSnapshot);
                this.admin.showDriverDialog(this.admin.driverName);
                DisplayAdmin.updateState(this.admin, 1);
                this.admin.homeButton.setVisibility(0);
            }
        }
    }

    @Override
    public final void b(com.google.firebase.a.b_2 dataSnapshot) {
        // Same match rule, but only the marker moves. There is no dialog and no state change.
        Iterator it = this.admin.matchingClasses.iterator();
        while (it.hasNext()) {
            if (((String) it.next()).equals(dataSnapshot.c())) {
                DisplayAdmin.updateMarker(this.admin, dataSnapshot);
            }
        }
    }

    @Override
    public final void c(com.google.firebase.a.b_2 dataSnapshot) {
        // The marker stored under this c() value leaves the map before a() is called on it.
        // Nothing happens when none is stored.
        com.google.android.gms.maps.model.g marker;
        if (this.admin.markers.containsKey(dataSnapshot.c())) {
            marker = (com.google.android.gms.maps.model.g) this.admin.markers.get(dataSnapshot.c());
            this.admin.markers.remove(dataSnapshot.c());
            marker.a();
        }
        if (this.admin.phones.containsValue(dataSnapshot.c())) {
            this.admin.phones.remove(dataSnapshot.c());
        }
    }

    @Override
    public final void a(com.google.firebase.a.c_2 databaseError) {
        // Errors are only logged. Markers and dialog state stay as they were.
        Log.d(DisplayAdmin.TAG, "Failed to read value.", databaseError.b());
    }
}
