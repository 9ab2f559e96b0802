/*
 * Stand-in for the school's PHP backend (<schooldomain>/php/*.php on the school portal hosts) and for
 * the Google Directions web service: a small HTTP server on the JDK's com.sun.net.httpserver.
 * This file: the HTTP side (routing by endpoint name, query and form parsing), the one in-memory
 * store loaded from a data file, the auth helper and the reply helpers. The endpoints live in one
 * file per area (AuthEndpoints, ProfileEndpoints, NoteEndpoints, MessageEndpoints, GradeEndpoints,
 * ReadingLogEndpoints, DriverEndpoints, TrackingEndpoints, SearchEndpoints, Directions).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolServer
{
    static final String LOGIN_AGAIN = "please Login again";
    static final String TRY_AGAIN = "oops! Please try again!";
    static final String UPDATED = "successfully updated";
    static final String ADDED = "successfully added";

    private static final Pattern PHP_PATH = Pattern.compile(".*/php/([^/]+)\\.php");

    /** One endpoint: computes its reply from the call and the store. */
    interface Endpoint
    {
        Reply handle(Call call) throws Exception;
    }

    private final JSONObject store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public SchoolServer(JSONObject data)
    {
        this.store = data;
        AuthEndpoints.register(this);
        ProfileEndpoints.register(this);
        NoteEndpoints.register(this);
        MessageEndpoints.register(this);
        GradeEndpoints.register(this);
        ReadingLogEndpoints.register(this);
        DriverEndpoints.register(this);
        TrackingEndpoints.register(this);
        SearchEndpoints.register(this);
    }

    void on(String name, Endpoint endpoint)
    {
        endpoints.put(name, endpoint);
    }

    public SchoolServer start(int port) throws IOException
    {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public String baseUrl()
    {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop()
    {
        if (http != null)
        {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** The live store, for tests to inspect. */
    public JSONObject data()
    {
        return store;
    }

    public static JSONObject load(File f) throws IOException, JSONException
    {
        return new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        SchoolServer server = new SchoolServer(load(new File(args[0]))).start(port);
        System.out.println(server.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException
    {
        Reply reply;
        try
        {
            String path = exchange.getRequestURI().getPath();
            if (System.getProperty("school.server.log") != null)
                System.out.println(exchange.getRequestMethod() + " " + path);
            Map<String, String> params = new LinkedHashMap<>();
            parsePairs(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || !type.toLowerCase().contains("json")))
                parsePairs(new String(body, StandardCharsets.UTF_8), params);
            Call call = new Call(this, path, params);
            Matcher m = PHP_PATH.matcher(path);
            synchronized (store)
            {
                if (path.equals("/maps/api/directions/json"))
                    reply = Directions.directions(call);
                else if (m.matches() && endpoints.containsKey(m.group(1)))
                    reply = endpoints.get(m.group(1)).handle(call);
                else
                    reply = new Reply(404, "text/html; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            reply = new Reply(500, "text/html; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    /** a=1&&b=2: empty pairs (from "&&") are skipped; keys and values are URL-decoded as UTF-8. */
    static void parsePairs(String text, Map<String, String> into)
    {
        if (text == null)
            return;
        for (String pair : text.split("&"))
        {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s)
    {
        try
        {
            return URLDecoder.decode(s, "UTF-8");
        }
        catch (Exception e)
        {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- one request

    /** The endpoint's parameters (query string and form body together). */
    static final class Call
    {
        final SchoolServer server;
        final String path;
        final Map<String, String> params;

        Call(SchoolServer server, String path, Map<String, String> params)
        {
            this.server = server;
            this.path = path;
            this.params = params;
        }

        /** The parameter trimmed, or "" when absent. */
        String p(String key)
        {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        /** The tenant key sent as "initial". */
        String initial()
        {
            return p("initial");
        }
    }

    /** Status, content type and body of a reply. */
    static final class Reply
    {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body)
        {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Plain text, as the PHP scripts echo it: no trailing newline. */
    static Reply text(String s)
    {
        return new Reply(200, "text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** {"result":[rows]} */
    static Reply result(Collection<JSONObject> rows) throws JSONException
    {
        JSONArray array = new JSONArray();
        for (JSONObject row : rows)
            array.put(row);
        JSONObject top = new JSONObject();
        top.put("result", array);
        return new Reply(200, "application/json; charset=UTF-8", top.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A name list {"result":[{"classname":..}]}, led by a placeholder row when one is given. */
    static Reply names(String placeholder, Collection<String> names) throws JSONException
    {
        List<JSONObject> rows = new ArrayList<>();
        if (placeholder != null)
            rows.add(row("classname", placeholder));
        for (String name : names)
            rows.add(row("classname", name));
        return result(rows);
    }

    /** Raw image bytes decoded from a stored base64 text; an empty body when there is none. */
    static Reply image(String base64)
    {
        byte[] bytes = new byte[0];
        if (base64 != null && !base64.isEmpty() && !base64.equals("null"))
            bytes = Base64.getMimeDecoder().decode(base64);
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        return new Reply(200, png ? "image/png" : "image/jpeg", bytes);
    }

    /** A row of string values from key, value pairs. */
    static JSONObject row(Object... kv) throws JSONException
    {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2)
            o.put((String) kv[i], kv[i + 1] == null ? "null" : String.valueOf(kv[i + 1]));
        return o;
    }

    // ---------------------------------------------------------------- the store

    /** A table of the store (created empty when the data has none). */
    JSONArray table(String name) throws JSONException
    {
        if (!store.has(name))
            store.put(name, new JSONArray());
        return store.getJSONArray(name);
    }

    /** Rows whose fields equal the given key, value pairs (values compared as strings). */
    List<JSONObject> where(String table, String... kv) throws JSONException
    {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++)
        {
            JSONObject row = t.getJSONObject(i);
            boolean match = true;
            for (int k = 0; k < kv.length && match; k += 2)
                match = row.optString(kv[k]).equals(kv[k + 1]);
            if (match)
                rows.add(row);
        }
        return rows;
    }

    JSONObject first(String table, String... kv) throws JSONException
    {
        List<JSONObject> rows = where(table, kv);
        return rows.isEmpty() ? null : rows.get(0);
    }

    void insert(String table, JSONObject row) throws JSONException
    {
        table(table).put(row);
    }

    void delete(String table, JSONObject row) throws JSONException
    {
        JSONArray t = table(table);
        for (int i = t.length() - 1; i >= 0; i--)
            if (t.getJSONObject(i) == row)
                t.remove(i);
    }

    /** One more than the largest numeric value of the field in the table. */
    String nextId(String table, String field) throws JSONException
    {
        long max = 0;
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++)
        {
            try
            {
                max = Math.max(max, Long.parseLong(t.getJSONObject(i).optString(field)));
            }
            catch (NumberFormatException ignored)
            {
            }
        }
        return String.valueOf(max + 1);
    }

    // ---------------------------------------------------------------- shared look-ups

    /** The schools row of the call's tenant key, or null. */
    JSONObject school(Call c) throws JSONException
    {
        return first("schools", "schoolusername", c.initial());
    }

    /** The user whose username and stored SHA-256 hex match the call's username and userpass. */
    JSONObject auth(Call c) throws JSONException
    {
        return login(c.initial(), c.p("username"), c.p("userpass"));
    }

    JSONObject login(String school, String username, String passhash) throws JSONException
    {
        if (username.isEmpty() || passhash.isEmpty())
            return null;
        for (JSONObject user : where("users", "schoolusername", school))
            if (user.optString("username").equalsIgnoreCase(username) && user.optString("userpass").equals(passhash))
                return user;
        return null;
    }

    JSONObject userById(String school, String userid) throws JSONException
    {
        return first("users", "schoolusername", school, "userid", userid);
    }

    JSONObject userByName(String school, String username) throws JSONException
    {
        for (JSONObject user : where("users", "schoolusername", school))
            if (user.optString("username").equalsIgnoreCase(username))
                return user;
        return null;
    }

    JSONObject studentById(String school, String stid) throws JSONException
    {
        return first("students", "schoolusername", school, "stid", stid);
    }

    /** The student of that name, preferring one in the given list (e.g. the caller's children). */
    JSONObject studentByName(String school, String name, List<JSONObject> preferred) throws JSONException
    {
        if (preferred != null)
            for (JSONObject st : preferred)
                if (st.optString("stname").equalsIgnoreCase(name))
                    return st;
        for (JSONObject st : where("students", "schoolusername", school))
            if (st.optString("stname").equalsIgnoreCase(name))
                return st;
        return null;
    }

    List<JSONObject> studentsOfParent(JSONObject parent) throws JSONException
    {
        return where("students", "schoolusername", parent.optString("schoolusername"), "parentid", parent.optString("userid"));
    }

    List<JSONObject> studentsOfDriver(String school, String driverid) throws JSONException
    {
        return where("students", "schoolusername", school, "driverid", driverid);
    }

    List<JSONObject> studentsOfClass(String school, String classname) throws JSONException
    {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject st : where("students", "schoolusername", school))
            if (st.optString("classname").equalsIgnoreCase(classname))
                rows.add(st);
        return rows;
    }

    List<String> allClasses(String school) throws JSONException
    {
        List<String> names = new ArrayList<>();
        for (JSONObject c : where("classes", "schoolusername", school))
            names.add(c.optString("classname"));
        return names;
    }

    /** A teacher's classes; a manager has all classes of the school. */
    List<String> classesOf(JSONObject user) throws JSONException
    {
        String school = user.optString("schoolusername");
        if (user.optString("userrole").equals("manager"))
            return allClasses(school);
        List<String> names = new ArrayList<>();
        for (JSONObject tc : where("teacher_classes", "schoolusername", school, "userid", user.optString("userid")))
            names.add(tc.optString("classname"));
        return names;
    }

    /** Splits a list on the delimiter (regex), trims and drops empty items: "A, B," gives [A, B]. */
    static List<String> list(String text, String delimiter)
    {
        List<String> items = new ArrayList<>();
        for (String item : text.split(delimiter))
            if (!item.trim().isEmpty())
                items.add(item.trim());
        return items;
    }

    static boolean containsIgnoreCase(Collection<String> items, String item)
    {
        for (String s : items)
            if (s.equalsIgnoreCase(item))
                return true;
        return false;
    }

    static String join(String delimiter, Collection<String> items)
    {
        return String.join(delimiter, items);
    }
}
