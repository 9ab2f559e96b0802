/*
 * Turns a directions JSON reply into a line on the owner's map. The background step parses the
 * text with DirectionsParser into routes, each a list of maps. The UI step reads distance and
 * duration from each route and collects its remaining points into a polyline.
 */
package com.weldelix.lenovo.school_app;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

final class RouteParserTask2 extends AsyncTask {
    private Showdriversstudents owner;

    RouteParserTask2(Showdriversstudents owner) {
        this.owner = owner;
    }

    private static List parseRoutes(String[] params) {
        // Stays null if the text is not valid JSON or parsing throws, and a null list means
        // nothing is drawn.
        List routes = null;

        try {
            JSONObject json = new JSONObject(params[0]);
            Log.d("ParserTask", params[0].toString());
            DirectionsParser parser = new DirectionsParser();
            Log.d("ParserTask", parser.toString());
            routes = parser.parseDirections(json);
            Log.d("ParserTask", "Executing routes");
            Log.d("ParserTask", routes.toString());
            return routes;
        } catch (Exception e) {
            Log.d("ParserTask", e.toString());
            e.printStackTrace();
            return routes;
        }

    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return parseRoutes((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object o) {
        List routes = (List) o;
        ArrayList points = null;
        com.google.android.gms.maps.model.PolylineOptions polyline = null;
        new com.google.android.gms.maps.model.MarkerOptions();
        if (routes == null || routes.size() <= 0) {
            return;
        }

        for (int i = 0; i < routes.size(); ++i) {
            points = new ArrayList();
            polyline = new com.google.android.gms.maps.model.PolylineOptions();
            List path = (List) routes.get(i);

            for (int j = 0; j < path.size(); ++j) {
                // Each route's list holds distance at index 0, duration at index 1, then points
                // whose "lat" and "lng" are strings; a list of five maps gives three points.
                HashMap point = (HashMap) path.get(j);
                if (j == 0) {
                    // distance and duration are overwritten for each route, so the owner keeps the
                    // last route's values.
                    this.owner.distance = (String) point.get("distance");
                } else if (j == 1) {
                    this.owner.duration = (String) point.get("duration");
                } else {
                    double lat = Double.parseDouble((String) point.get("lat"));
                    double lng = Double.parseDouble((String) point.get("lng"));
                    LatLng position = new LatLng(lat, lng);
                    points.add(position);
                }
            }

            polyline.addAll(points);
            polyline.width(12.0F);
            polyline.color(Color.TRANSPARENT);
            polyline.geodesic(true);
            Log.d("onPostExecute", "onPostExecute lineoptions decoded");
        }

        // polyline is the one built for the last route, so only that route is added to the map.
        if (polyline != null) {
            this.owner.googleMap.addPolyline(polyline);
        } else {
            Log.d("onPostExecute", "without Polylines drawn");
        }

    }
}
