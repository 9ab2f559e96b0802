/*
 * Second stage after FetchDataTask: parses the directions JSON with DirectionsParser on a worker
 * thread. Then, on the main thread, it copies distance and duration onto the admin screen and adds
 * a route polyline to its map.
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

final class RouteParserTask extends AsyncTask {
    private DisplayAdmin admin;

    RouteParserTask(DisplayAdmin ma) {
        this.admin = ma;
    }

    private static List parseRoutes(String... objectArr) {
        // Stays null on any parse failure, which onPostExecute treats like an empty result.
        List routes = null;
        try {
            JSONObject jObject = new JSONObject(objectArr[0]);
            Log.d("ParserTask", objectArr[0].toString());
            DirectionsParser parser = new DirectionsParser();
            Log.d("ParserTask", parser.toString());
            routes = parser.parseDirections(jObject);
            Log.d("ParserTask", "Executing routes");
            // If parseDirections returns null, this toString throws; the exception is caught, so
            // null is still returned.
            Log.d("ParserTask", routes.toString());
        } catch (Exception e) {
            Log.d("ParserTask", e.toString());
            e.printStackTrace();
        }
        return routes;
    }

    @Override
    protected final Object doInBackground(Object[] objectArr) {
        return parseRoutes((String[]) objectArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        List result = (List) obj;
        new com.google.android.gms.maps.model.MarkerOptions();
        // Null or empty results draw nothing and leave distance and duration unchanged.
        if (result == null || result.size() <= 0) {
            return;
        }
        // Each route replaces polyLine, so only the last route's line is drawn, and its distance
        // and duration are the values kept.
        com.google.android.gms.maps.model.PolylineOptions polyLine = null;
        for (int i = 0; i < result.size(); i++) {
            List<LatLng> points = new ArrayList();
            polyLine = new com.google.android.gms.maps.model.PolylineOptions();
            List<HashMap<String, String>> path = (List) result.get(i);
            // the first two entries carry distance and duration, the rest are route points
            for (int j = 0; j < path.size(); j++) {
                HashMap<String, String> point = (HashMap) path.get(j);
                // For example, a path of four maps yields distance from entry 0, duration from
                // entry 1, and a two-point line from entries 2 and 3.
                if (j == 0) {
                    this.admin.distance = (String) point.get("distance");
                } else if (j == 1) {
                    this.admin.duration = (String) point.get("duration");
                } else {
                    // parseDouble needs lat and lng as numeric strings; a missing or malformed
                    // value throws from onPostExecute.
                    LatLng position = new LatLng(Double.parseDouble((String) point.get("lat")), Double.parseDouble((String) point.get("lng")));
                    points.add(position);
                }
            }
            polyLine.addAll((Iterable) points);
            polyLine.width(12.0f);
            // Color.TRANSPARENT makes the line invisible even though it is added to the map.
            polyLine.color(Color.TRANSPARENT);
            polyLine.geodesic(true);
            Log.d("onPostExecute", "onPostExecute lineoptions decoded");
        }
        if (polyLine != null) {
            this.admin.map.addPolyline(polyLine);
            return;
        }
        Log.d("onPostExecute", "without Polylines drawn");
    }
}
