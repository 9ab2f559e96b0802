package com.weldelix.lenovo.school_app.tracking;

import com.weldelix.lenovo.school_app.TrackerService;

/**
 * Made when TrackerService is created; the service throws the object away and nothing reads it. The service's
 * Firebase set-up needs no step of its own (the database is reached through FirebaseDatabase.getInstance()),
 * so the constructor does nothing.
 */
public final class TrackerInitializer {

    public TrackerInitializer(TrackerService service) {
    }
}
