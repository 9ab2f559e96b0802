/*
 * Fetches the bus-student list for a StudentDrilverListActivity on a worker thread and hands the
 * raw text back to it. loadBusStudents builds a POST address from the activity's domain and login
 * fields, sends it with an Apache DefaultHttpClient and reads the whole body. onPostExecute then
 * runs on the UI thread. It stores the text in activity.responseBody before calling
 * loadClassNames, so that method can read the field. The activity's fields must be filled before
 * execute is called.
 */
package com.weldelix.lenovo.school_app;

import org.apache.http.params.BasicHttpParams;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class BusStudentsTask extends AsyncTask {
    private StudentDrilverListActivity activity;

    BusStudentsTask(StudentDrilverListActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the body with a newline after each line, or null if the request or the read throws.
     * The finally block closes the stream in both cases.
     */
    private String loadBusStudents() {
        org.apache.http.impl.client.DefaultHttpClient client = new org.apache.http.impl.client.DefaultHttpClient(new BasicHttpParams());
        org.apache.http.client.methods.HttpPost request;

        try {
            StringBuilder url = new StringBuilder();
            url.append(activity.schoolDomain);
            url.append("/php/getbusstudents.php?initial=");
            url.append(activity.schoolUsername.trim());
            url.append("&username=");
            // Only the username is URL-encoded. The school login, password and user id are
            // appended as they are, after trim.
            url.append(URLEncoder.encode(activity.username.toString().trim(), "UTF-8"));
            url.append("&userpass=");
            url.append(activity.userPass.trim());
            url.append("&userid=");
            url.append(activity.userId.trim());
            request = new org.apache.http.client.methods.HttpPost(url.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            request = null;
        }

        request.setHeader("Content-type", "application/json");
        InputStream stream = null;

        try {
            stream = client.execute(request).getEntity().getContent();
            // The body is decoded as UTF-8, and the reader's buffer holds 8 characters.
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
            e.getMessage();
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
        return loadBusStudents();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A failed request arrives here as null and is stored as null, so loadClassNames must cope
        // with a null responseBody.
        activity.responseBody = (String) result;
        activity.loadClassNames();
    }
}
