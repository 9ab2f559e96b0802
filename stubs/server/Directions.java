/*
 * Stand-in for the school's PHP backend (SchoolServer), the part that answers the Google Directions
 * web service (maps.googleapis.com/maps/api/directions/json):
 * a straight-line route through origin, waypoints and destination. Each leg's distance is the
 * haversine distance, its duration that distance at a fixed bus speed, and its one step carries
 * the leg's end points as an encoded polyline (Google's polyline encoding).
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Directions
{
    /** 50 km/h in metres per second, the speed the app itself assumes for the bus. */
    static final double SPEED = 13.8889;
    private static final double EARTH_RADIUS = 6371000.0;

    private Directions()
    {
    }

    static SchoolServer.Reply directions(SchoolServer.Call c) throws Exception
    {
        JSONObject top = new JSONObject();
        JSONArray routes = new JSONArray();
        top.put("routes", routes);
        // Keys are checked against the mapskey column of the schools table, unlike Google, which
        // accepts keys issued for a Google Cloud project.
        boolean keyKnown = !c.p("key").isEmpty() && !c.server.where("schools", "mapskey", c.p("key")).isEmpty();
        List<double[]> points = new ArrayList<>();
        // Only "lat,lng" text is accepted, so an address gives INVALID_REQUEST here, unlike
        // Google, which geocodes addresses.
        double[] origin = point(c.p("origin"));
        double[] destination = point(c.p("destination"));
        if (!keyKnown)
        {
            top.put("status", "REQUEST_DENIED");
            top.put("error_message", "The provided API key is invalid.");
            return json(top);
        }
        if (origin == null || destination == null)
        {
            top.put("status", "INVALID_REQUEST");
            return json(top);
        }
        points.add(origin);
        for (String waypoint : c.p("waypoints").split("\\|"))
        {
            // A "via:" waypoint becomes its own leg here, unlike Google, where via waypoints add
            // no entry to the legs array.
            double[] p = point(waypoint.replace("via:", ""));
            if (p != null)
                points.add(p);
        }
        points.add(destination);

        JSONArray legs = new JSONArray();
        long totalMetres = 0;
        for (int i = 0; i + 1 < points.size(); i++)
        {
            double[] a = points.get(i);
            double[] b = points.get(i + 1);
            long metres = Math.round(haversine(a, b));
            // Duration is distance at the fixed SPEED and ignores the roads and traffic that
            // Google's durations reflect.
            long seconds = Math.round(metres / SPEED);
            totalMetres += metres;
            List<double[]> ends = new ArrayList<>();
            ends.add(a);
            ends.add(b);
            JSONObject step = new JSONObject();
            step.put("distance", distance(metres));
            step.put("duration", duration(seconds));
            step.put("start_location", location(a));
            step.put("end_location", location(b));
            step.put("polyline", new JSONObject().put("points", encode(ends)));
            step.put("travel_mode", "DRIVING");
            // Each leg carries this single fixed step, unlike Google's turn-by-turn steps along
            // the roads.
            step.put("html_instructions", "Head straight to the destination");
            JSONObject leg = new JSONObject();
            leg.put("distance", distance(metres));
            leg.put("duration", duration(seconds));
            leg.put("start_location", location(a));
            leg.put("end_location", location(b));
            // Addresses are the raw coordinates, unlike Google, which returns human-readable
            // addresses.
            leg.put("start_address", a[0] + "," + a[1]);
            leg.put("end_address", b[0] + "," + b[1]);
            leg.put("steps", new JSONArray().put(step));
            legs.put(leg);
        }
        JSONObject route = new JSONObject();
        route.put("legs", legs);
        route.put("overview_polyline", new JSONObject().put("points", encode(points)));
        route.put("summary", "Straight line, " + distance(totalMetres).getString("text"));
        route.put("warnings", new JSONArray());
        route.put("waypoint_order", new JSONArray());
        routes.put(route);
        top.put("status", "OK");
        return json(top);
    }

    private static SchoolServer.Reply json(JSONObject top)
    {
        return new SchoolServer.Reply(200, "application/json; charset=UTF-8", top.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** "lat,lng" as {lat, lng}; null when it is not two numbers. */
    static double[] point(String text)
    {
        String[] parts = text.trim().split(",");
        if (parts.length != 2)
            return null;
        try
        {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    static double haversine(double[] a, double[] b)
    {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    private static JSONObject distance(long metres) throws Exception
    {
        String text;
        if (metres < 1000)
            text = metres + " m";
        else if (metres < 100000)
            text = String.format(Locale.US, "%.1f km", metres / 1000.0);
        else
            text = Math.round(metres / 1000.0) + " km";
        return new JSONObject().put("text", text).put("value", metres);
    }

    private static JSONObject duration(long seconds) throws Exception
    {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        long hours = minutes / 60;
        minutes = minutes % 60;
        String text;
        if (hours == 0)
            text = minutes + (minutes == 1 ? " min" : " mins");
        else
            text = hours + (hours == 1 ? " hour" : " hours") + (minutes == 0 ? "" : " " + minutes + (minutes == 1 ? " min" : " mins"));
        return new JSONObject().put("text", text).put("value", seconds);
    }

    private static JSONObject location(double[] p) throws Exception
    {
        return new JSONObject().put("lat", p[0]).put("lng", p[1]);
    }

    /** Google's encoded polyline: 1e5-rounded deltas, zig-zag signed, in 5-bit chunks plus 63. */
    static String encode(List<double[]> points)
    {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points)
        {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out)
    {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20)
        {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
