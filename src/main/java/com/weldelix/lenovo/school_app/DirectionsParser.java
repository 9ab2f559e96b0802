/*
 * Turns a directions JSON reply into routes of map points. parseDirections walks each route's legs
 * and each leg's steps, decodes every step's encoded polyline through decodePolyline, and flattens
 * the points into one list per route as string maps with "lat" and "lng" keys. Each route's list
 * opens with the first leg's distance and duration text, so readers must skip two entries before
 * the points.
 */
package com.weldelix.lenovo.school_app;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * parse directions routes in JSON format
 */
public final class DirectionsParser {

    /**
     * this method decodes the encoded polyline format to a list of map coordinates
     */
    private static List decodePolyline(String encodedString) {
        // Decodes the Google encoded polyline format, where each value is a run of 5-bit chunks
        // offset by 63 and each point stores latitude and longitude as deltas from the previous
        // point.
        List poly = new ArrayList<>();
        int index = 0, lenght = encodedString.length();
        int lat = 0, lng = 0;

        while (index < lenght) {
            int b, shift = 0, result = 0;
            do {
                // Subtracting 63 restores the chunk; a set 0x20 bit means another chunk follows,
                // and the low five bits are placed at rising 5-bit offsets.
                b = encodedString.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit marks a negative delta, so result 3 gives ~1 = -2 and result 4 gives 2.
            int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;

            do {
                b = encodedString.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // The running sums are fixed-point with five decimals, so a sum of 3850000 becomes
            // 38.5 degrees.
            LatLng position = new LatLng((double) lat / 1E5, (double) lng / 1E5);
            poly.add(position);
        }
        return poly;
    }

    /**
     * Receives a JSONObject and returns a list
     */
    public List parseDirections(JSONObject json) {
        List routes = new ArrayList<>();
        JSONArray jRoutes;
        JSONArray jLegs;
        JSONArray jSteps;

        try {
            jRoutes = json.getJSONArray("routes");
            // Each route gets its own path list, so routes keeps the order of the JSON routes.
            for (int i = 0; i < jRoutes.length(); i++) {
                jLegs = ((JSONObject) jRoutes.get(i)).getJSONArray("legs");
                List path = new ArrayList<>();
                for (int j = 0; j < jLegs.length(); j++) {
                    JSONObject Distance = ((JSONObject) jLegs.get(j)).getJSONObject("distance");
                    HashMap distance = new HashMap<>();
                    distance.put("distance", Distance.getString("text"));
                    JSONObject Duration = ((JSONObject) jLegs.get(j)).getJSONObject("duration");
                    HashMap duration = new HashMap<>();
                    duration.put("duration", Duration.getString("text"));
                    // the route's first two entries carry the first leg's distance and duration, the rest are points
                    if (j == 0) {
                        path.add(distance);
                        path.add(duration);
                    }
                    jSteps = ((JSONObject) jLegs.get(j)).getJSONArray("steps");
                    // Points from every step of every leg are appended in order to the same path.
                    for (int k = 0; k < jSteps.length(); k++) {
                        String polyLine = (String) (((JSONObject) ((JSONObject) jSteps
                                .get(k)).get("polyline")).get("points"));
                        List list = decodePolyline(polyLine);
                        for (int l = 0; l < list.size(); l++) {
                            HashMap hm = new HashMap<>();
                            hm.put("lat", Double.toString(((LatLng) list.get(l)).latitude));
                            hm.put("lng", Double.toString(((LatLng) list.get(l)).longitude));
                            path.add(hm);
                        }
                    }
                }
                routes.add(path);
            }
        } catch (JSONException e) {
            // A JSON error stops the loops; routes finished before it stay in the returned list,
            // while the half-built path is dropped because it is added only after its legs finish.
            e.printStackTrace();
        } catch (Exception e) {
        }
        return routes;
    }
}
