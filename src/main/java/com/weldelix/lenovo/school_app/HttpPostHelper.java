/*
 * The single method blocks from the moment the form is encoded until the whole reply has been read
 * and the connection closed. The map is encoded into one body, sent with a fixed length, and the
 * reply is read as UTF-8 in 4096-char chunks.
 */
package com.weldelix.lenovo.school_app;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a form (application/x-www-form-urlencoded, UTF-8) and returns the whole reply body, or ""
 * on error. Used by the photo, signature, reading-log and grade uploads.
 */
final class HttpPostHelper {

    HttpPostHelper() {
    }

    String sendPostRequest(String url, HashMap<String, String> data) {
        try {
            StringBuilder form = new StringBuilder();
            // Fields follow the HashMap's iteration order, and keys and values are encoded
            // separately, so {"grade": "A b&c"} becomes grade=A+b%26c. A null value makes encode
            // throw, and the catch below then returns "" without sending anything.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                form.append('=');
                form.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            byte[] body = form.toString().getBytes("UTF-8");
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Fixed-length mode sends body.length as Content-Length and streams the body without
            // buffering it, so the bytes written must match that count exactly.
            con.setFixedLengthStreamingMode(body.length);
            OutputStream out = con.getOutputStream();
            out.write(body);
            out.close();
            // getInputStream throws for error statuses such as 404 or 500, so those replies also
            // end in the catch and return "".
            InputStreamReader reader = new InputStreamReader(con.getInputStream(), "UTF-8");
            StringBuilder response = new StringBuilder();
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                response.append(buffer, 0, n);
            }
            reader.close();
            con.disconnect();
            return response.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
