/*
 * Fetches the students of the class selected on the Viewreadinglogs screen and gives the raw reply
 * back to that activity. In the background it sends a POST to getstudents.php with the user's
 * credentials, the class and the reading-log number in the query string, and reads the whole body.
 * On the UI thread it stores the result in responseJson and calls loadClasses. This task shows no
 * progress indicator itself; ReadingLogsClassSelectedListener shows one before executing it.
 */
package com.weldelix.lenovo.school_app;

import org.apache.http.params.BasicHttpParams;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class FetchStudentsTask2 extends AsyncTask<String, Void, String> {

    private Viewreadinglogs activity;
    FetchStudentsTask2(Viewreadinglogs activity2) {
        activity = activity2;
    }

    private String fetchStudents() {
        String response;
        org.apache.http.impl.client.DefaultHttpClient client = new org.apache.http.impl.client.DefaultHttpClient(new BasicHttpParams());
        org.apache.http.client.methods.HttpPost httpPost = null;
        try {
            // Only the user name and class name are URL-encoded as UTF-8; the other values are
            // trimmed and inserted as they are.
            httpPost = new org.apache.http.client.methods.HttpPost(activity.schoolDomain + "/php/getstudents.php?initial=" + activity.schoolUserName.trim() + "&username=" + URLEncoder.encode(activity.userName.toString().trim(), "UTF-8") + "&userpass=" + activity.userPass.trim() + "&userid=" + activity.userId.trim() + "&classname=" + URLEncoder.encode(activity.classSpinner.getSelectedItem().toString().trim(), "UTF-8") + "&num=" +activity.readingLogNumber.getText().toString().trim());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpPost.setHeader("Content-type", "application/json");
        InputStream inputStream = null;
        try {
            inputStream = client.execute(httpPost).getEntity().getContent();
            // Reads the body as UTF-8 and adds a newline after every line, so a body with lines
            // "a" and "b" becomes "a\nb\n".
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
                sb.append(line + "\n");
            response = sb.toString();
            return response;
        } catch (Exception ignored) {
            ignored.getMessage();
        } finally {
            try {
                // Once opened, the stream is closed on every path, and a failure while closing is
                // swallowed.
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception squish) {
            }
        }
        // Reached when executing the request or reading the body throws; the null is stored in
        // responseJson unchanged.
        return null;
    }

    @Override
    protected final String doInBackground(String... params) {
        return fetchStudents();
    }

    @Override
    protected final void onPostExecute(String result) {
        // The reply is stored first and loadClasses is called afterwards, both on the UI thread.
        activity.responseJson = result;
        activity.loadClasses();
    }
}
