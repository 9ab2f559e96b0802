/*
 * Loads either the teacher's class names or the student names from the school server and passes
 * the raw text back to a Socialteacher screen. The mode string picks which one. loadList builds
 * the address for "classname" or "stname" with a code from AppVariables.randomCode and replaces
 * spaces with %20. It then posts the address with an Apache DefaultHttpClient and reads the body.
 * onPostExecute stores the text in teacher.response and calls populateSuggestions with the same
 * mode, which tells the screen which list arrived.
 */
package com.weldelix.lenovo.school_app;

import org.apache.http.params.BasicHttpParams;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class ClassListTask extends AsyncTask {
    private Socialteacher teacher;
    /**
     * Holds the request; each loadList call replaces it.
     */
    private org.apache.http.client.methods.HttpPost connection;
    private String mode;

    ClassListTask(Socialteacher socialteacher, String str) {
        teacher = socialteacher;
        mode = str;
    }

    private String loadList() {
        org.apache.http.impl.client.DefaultHttpClient client = new org.apache.http.impl.client.DefaultHttpClient(new BasicHttpParams());
        String random = AppVariables.randomCode();
        StringBuilder builder;
        String url;
        // If UTF-8 encoding throws, the raw username is used instead, so the request still goes
        // out.
        String encodedUsername = teacher.username;
        try {
            encodedUsername = URLEncoder.encode(teacher.username, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (mode.equals("classname")) {
            builder = new StringBuilder();
            builder.append(teacher.schoolDomain);
            builder.append("/php/getclasses.php?username=");
            builder.append(encodedUsername);
            builder.append("&userpass=");
            builder.append(teacher.userPass);
            builder.append("&initial=");
            builder.append(teacher.schoolUsername.trim());
            builder.append("&random=");
            builder.append(random.trim());
            url = builder.toString();
        } else if (mode.equals("stname")) {
            builder = new StringBuilder();
            builder.append(teacher.schoolDomain);
            builder.append("/php/getnamesteachers.php?username=");
            builder.append(encodedUsername);
            builder.append("&userpass=");
            builder.append(teacher.userPass);
            builder.append("&initial=");
            builder.append(teacher.schoolUsername.trim());
            builder.append("&random=");
            builder.append(random.trim());
            // The classname parameter is left empty, because nothing is appended after it.
            builder.append("&classname=");
            url = builder.toString();
        } else {
            // Any mode other than the two above gives an empty address, which names no server
            // script.
            url = "";
        }

        // Only spaces are escaped here. For example, a school login "st mary" becomes "st%20mary".
        // Other characters pass through unchanged.
        String encodedUrl = url.replaceAll(" ", "%20");
        connection = new org.apache.http.client.methods.HttpPost(encodedUrl);
        connection.setHeader("Content-type", "application/json");
        InputStream stream = null;

        try {
            stream = client.execute(connection).getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"), 8);
            StringBuilder body = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }

                body.append(line + "\n");
            }

            return body.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadList();
    }

    @Override
    protected final void onPostExecute(Object result) {
        teacher.response = (String) result;
        // Passing the mode on lets populateSuggestions fill the list that matches this request.
        teacher.populateSuggestions(mode);
    }
}
