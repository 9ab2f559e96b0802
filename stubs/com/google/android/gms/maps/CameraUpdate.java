// Stand-in for Google Play services maps: com.google.android.gms.maps.CameraUpdate.
// Opaque to the app; GoogleMap.moveCamera applies it to its camera position (see CameraUpdateFactory).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private static final double TILE_SIZE_DP = 256.0;

    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(CameraPosition position) {
        this.position = position;
        this.bounds = null;
        this.width = 0;
        this.height = 0;
        this.padding = 0;
    }

    /** width and height 0: the map's own size. */
    CameraUpdate(LatLngBounds bounds, int width, int height, int padding) {
        this.position = null;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /** The camera position after this update on a map of the given size in pixels and screen density. */
    CameraPosition apply(int mapWidth, int mapHeight, float density) {
        if (position != null) {
            return position;
        }
        int w = (width > 0 ? width : mapWidth) - 2 * padding;
        int h = (height > 0 ? height : mapHeight) - 2 * padding;
        if (w <= 0 || h <= 0) {
            throw new IllegalStateException(
                    "Error using newLatLngBounds(LatLngBounds, int): View size is too small after padding is applied.");
        }
        // Web Mercator: the zoom at which the bounds fill the padded view, in both directions
        double north = mercatorY(bounds.northeast.latitude);
        double south = mercatorY(bounds.southwest.latitude);
        double latFraction = (north - south) / (2 * Math.PI);
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360.0;
        }
        double lngFraction = lngSpan / 360.0;
        double zoomLat = zoomFor(h / density, latFraction);
        double zoomLng = zoomFor(w / density, lngFraction);
        LatLng center = bounds.getCenter();
        return new CameraPosition(center, (float) Math.min(zoomLat, zoomLng), 0.0f, 0.0f);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return Math.log((1 + sin) / (1 - sin)) / 2;
    }

    private static double zoomFor(double sizeDp, double fraction) {
        if (fraction <= 0) {
            return Double.POSITIVE_INFINITY;
        }
        return Math.log(sizeDp / TILE_SIZE_DP / fraction) / Math.log(2);
    }
}
