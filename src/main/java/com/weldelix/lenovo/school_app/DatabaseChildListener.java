package com.weldelix.lenovo.school_app;

import android.util.Log;

import java.util.Iterator;

final class DatabaseChildListener implements com.google.firebase.a.a_2 {
    private Showdriversstudents owner;

    DatabaseChildListener(Showdriversstudents owner) {
        this.owner = owner;
    }

    @Override
    public final void a(com.google.firebase.a.b_2 snapshot) {
        Iterator iterator = this.owner.matchedNames.iterator();

        while (iterator.hasNext()) {
            String next = (String) iterator.next();
            if (next.equals(snapshot.c())) {
                this.owner.updateDriverMarker(snapshot);
                this.owner.showDriverDialog(this.owner.driverName);
                this.owner.setLoadingState(1);
                this.owner.bottomButton.setVisibility(4);
            }
        }
    }

    @Override
    public final void a(com.google.firebase.a.c_2 error) {
        Log.d(Showdriversstudents.CLASS_TAG, "Failed to read value.", error.b());
    }

    @Override
    public final void b(com.google.firebase.a.b_2 snapshot) {
        Iterator iterator = this.owner.matchedNames.iterator();

        while (iterator.hasNext()) {
            String next = (String) iterator.next();
            if (next.equals(snapshot.c())) {
                this.owner.updateDriverMarker(snapshot);
            }
        }
    }

    @Override
    public final void c(com.google.firebase.a.b_2 snapshot) {
        if (this.owner.markerMap.containsKey(snapshot.c())) {
            com.google.android.gms.maps.model.g marker = (com.google.android.gms.maps.model.g) this.owner.markerMap.get(snapshot.c());
            this.owner.markerMap.remove(snapshot.c());
            marker.a();
        }

        if (this.owner.driverPhones.containsValue(snapshot.c())) {
            this.owner.driverPhones.remove(snapshot.c());
        }
    }
}
