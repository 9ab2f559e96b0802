package com.weldelix.lenovo.school_app.tracking;

import com.weldelix.lenovo.school_app.model.LocationPoint;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Publishes a driver's position in the realtime database at schoolUsername/username, the node the bus maps
 * listen on; stop() removes the node, so the maps drop the bus marker.
 */
public final class LocationSender {
    public final Channel channel;
    private final DatabaseReference reference;

    public LocationSender(String username, String schoolUsername) {
        this.reference = FirebaseDatabase.getInstance().getReference(schoolUsername + "/" + username);
        this.channel = new Channel(this.reference);
    }

    public final void stop() {
        this.reference.removeValue();
    }

    /** Writes each point to the driver's node. */
    public static final class Channel {
        private final DatabaseReference reference;

        Channel(DatabaseReference reference) {
            this.reference = reference;
        }

        public final void send(LocationPoint point) {
            this.reference.setValue(point);
        }
    }
}
