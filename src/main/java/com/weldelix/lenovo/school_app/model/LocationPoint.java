package com.weldelix.lenovo.school_app.model;

/**
 * One position of a driver as it is written to the realtime database: the node gets the keys lat, lng and user,
 * and the map screens read lat and lng back from it.
 */
public final class LocationPoint {
    private double lat;
    private double lng;
    private String user;

    public LocationPoint() {
    }

    public LocationPoint(double lat, double lng, String user) {
        this.lat = lat;
        this.lng = lng;
        this.user = user;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    public final String getUser() {
        return this.user;
    }
}
