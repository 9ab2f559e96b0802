// Stand-in for Google Play services maps: com.google.android.gms.maps.GoogleMap and GoogleMap.InfoWindowAdapter.
// A renderer is not rebuilt: nothing is drawn, but the state is kept in fields - markers, polylines, camera
// position, max zoom preference, info window adapter. getCameraPosition() and getMaxZoomLevel() are real API
// (the latter answers the renderer's 21 capped by setMaxZoomPreference). getMarkers(), getPolylines() and
// getInfoWindowAdapter() do not exist in the real API: they are small accessors of this stand-in, for tests.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    private static final float MIN_ZOOM = 2.0f;
    private static final float RENDERER_MAX_ZOOM = 21.0f;

    private final SupportMapFragment fragment;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0, 0.0), MIN_ZOOM, 0.0f, 0.0f);
    private float maxZoomPreference = RENDERER_MAX_ZOOM;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public final Marker addMarker(MarkerOptions options) {
        return new Marker(options, markers);
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public final void moveCamera(CameraUpdate update) {
        // the map's size: its view once laid out, else the screen it fills
        View view = fragment.getView();
        Resources resources = view != null ? view.getResources() : Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int width = view != null && view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view != null && view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        setCamera(update.apply(width, height, metrics.density));
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public final void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoomPreference = maxZoomPreference;
        setCamera(cameraPosition);
    }

    public final float getMaxZoomLevel() {
        return Math.min(RENDERER_MAX_ZOOM, maxZoomPreference);
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    private void setCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(getMaxZoomLevel(), position.zoom));
        cameraPosition = zoom == position.zoom ? position
                : new CameraPosition(position.target, zoom, position.tilt, position.bearing);
    }

    /** Stand-in accessor (not in the real API): the markers on the map, in the order they were added. */
    public final List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    /** Stand-in accessor (not in the real API): the polylines on the map, in the order they were added. */
    public final List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<Polyline>(polylines));
    }

    /** Stand-in accessor (not in the real API): the adapter given to setInfoWindowAdapter. */
    public final InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
