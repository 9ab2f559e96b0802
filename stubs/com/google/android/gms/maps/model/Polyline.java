// Stand-in for Google Play services maps: com.google.android.gms.maps.model.Polyline.
// Keeps what its options gave it (points, width, color, geodesic); nothing is drawn. The public constructor is the
// stand-in's own (GoogleMap.addPolyline makes polylines with it); the real one is internal.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline {

    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final boolean geodesic;

    public Polyline(PolylineOptions options) {
        this.points = Collections.unmodifiableList(new ArrayList<LatLng>(options.getPoints()));
        this.width = options.width;
        this.color = options.color;
        this.geodesic = options.geodesic;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    public String toString() {
        return "Polyline{" + points.size() + " points, width=" + width + ", color=0x" + Integer.toHexString(color)
                + ", geodesic=" + geodesic + "}";
    }
}
