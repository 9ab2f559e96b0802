/*
 * Second stage of the route lookup. It parses the directions JSON in the background with
 * DirectionsParser into routes, each a list of string maps. On the main thread it copies distance
 * and duration into DisplayActivity and turns the remaining map entries into LatLng points. It
 * then adds a polyline to the activity's googleMap. Either a JSON string or a null result can
 * arrive from DirectionsDownloadTask.
 */
package com.weldelix.lenovo.school_app;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

final class DirectionsParserTask extends
        AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

    private DisplayActivity activity;

    DirectionsParserTask(DisplayActivity act) {
        activity = act;
    }

    @Override
    protected final List<List<HashMap<String, String>>> doInBackground(
            String... jsonData) {

        JSONObject jObject;
        // Stays null when parsing fails, and onPostExecute treats null as "nothing to draw".
        List<List<HashMap<String, String>>> routes = null;

        // Any exception is caught and logged, including one from routes.toString() when the parser
        // returns null. In that case the method returns whatever routes holds, possibly null.
        try {
            jObject = new JSONObject(jsonData[0]);
            Log.d("ParserTask", jsonData[0].toString());
            DirectionsParser parser = new DirectionsParser();
            Log.d("ParserTask", parser.toString());

            // Starts parsing data
            routes = parser.parseDirections(jObject);
            Log.d("ParserTask", "Executing routes");
            Log.d("ParserTask", routes.toString());

        } catch (Exception e) {
            Log.d("ParserTask", e.toString());
            e.printStackTrace();
        }
        return routes;
    }

    @Override
    protected final void onPostExecute(List<List<HashMap<String, String>>> result) {
        ArrayList<LatLng> points;
        com.google.android.gms.maps.model.PolylineOptions lineOptions = null;
        MarkerOptions markerOptions = new MarkerOptions();

        // Traversing through all the routes
        if (result == null || result.size() <= 0) return;
        // A null or empty result has already returned above, so this loop always runs at least
        // once and lineOptions ends non-null.
        for (int i = 0; i < result.size(); i++) {
            points = new ArrayList<>();
            lineOptions = new com.google.android.gms.maps.model.PolylineOptions();

            // Fetching i-th route
            List<HashMap<String, String>> path = result.get(i);

            // Fetching all the points in i-th route
            for (int j = 0; j < path.size(); j++) {
                HashMap<String, String> point = path.get(j);

                // The first two entries of each path carry distance and duration rather than
                // coordinates. A path of 5 maps therefore yields 3 points. With several routes,
                // the last route's values are the ones left in the activity.
                if (j == 0) { // Get distance from the list
                    activity.distance = point.get("distance");
                    continue;
                } else if (j == 1) { // Get duration from the list
                    activity.duration = point.get("duration");
                    continue;
                }
                // Points from index 2 on must hold numeric "lat" and "lng" strings. A missing key
                // makes parseDouble throw here on the main thread, outside any try.
                double lat = Double.parseDouble(point.get("lat"));
                double lng = Double.parseDouble(point.get("lng"));
                LatLng position = new LatLng(lat, lng);
                points.add(position);
            }

            // Adding all the points in the route to LineOptions
            lineOptions.addAll(points);
            // Polyline style is 12 px wide and geodesic, so segments follow the earth's curvature
            // instead of straight screen lines.
            lineOptions.width(12.0F);
            lineOptions.color(Color.TRANSPARENT);
            lineOptions.geodesic(true);
            Log.d("onPostExecute", "onPostExecute lineoptions decoded");
        }

        // Drawing polyline in the Google Map for the i-th route
        if (lineOptions != null) {
            // lineOptions is recreated on every pass of the loop. Only the last route's options
            // survive, so a single polyline is added.
            activity.googleMap.addPolyline(lineOptions);
        } else {
            Log.d("onPostExecute", "without Polylines drawn");
        }
    }
}
