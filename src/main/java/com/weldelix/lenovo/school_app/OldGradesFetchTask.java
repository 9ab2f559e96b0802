/*
 * Fetches a class's old grades from the school server on a background thread and hands the raw
 * body to Oldgrades. The request is a POST, but every parameter travels in the URL query. On the
 * UI thread the result goes into responseJson and populateClassSpinner is called, so that method
 * must handle a null result when the request fails.
 */
package com.weldelix.lenovo.school_app;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class OldGradesFetchTask extends AsyncTask<String, Void, String> {

    private Oldgrades activity;

    OldGradesFetchTask(Oldgrades oldgrades) {
        activity = oldgrades;
    }

    private String fetchOldGrades() {
        DefaultHttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
        org.apache.http.client.methods.HttpPost request;

        try {
            activity.getApplication();
            String code = AppVariables.randomCode();
            // The class name and username are URL-encoded; the school username, random code and
            // password are only trimmed, so they are sent unencoded.
            String url = activity.schoolDomain + "/php/getoldgrades.php?classname=" + URLEncoder.encode(activity.className, "UTF-8") +
              "&initial=" + activity.schoolUsername.trim() + "&random=" + code.trim() + "&username=" + URLEncoder.encode(activity.username.toString().trim(), "UTF-8") + "&userpass=" + activity.userPass.trim();
            request = new org.apache.http.client.methods.HttpPost(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            request = null;
        }

        // This header is set on the request object, so the request must be non-null at this point.
        request.setHeader("Content-type", "application/json");

        String line = null;
        InputStream is = null;
        StringBuilder sb = null;
        try {
            is = httpClient.execute(request).getEntity().getContent();

            // The body is read line by line and rejoined with '\n', so every line, including the
            // last, ends with a newline; the reader's buffer is 8 characters.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            sb = new StringBuilder();

            while ((line = reader.readLine()) != null) sb.append(line + "\n");

            line = sb.toString();
            return line;
        } catch (Exception ex) {
            // Any failure while executing or reading falls through to the final return of null.
            ex.getMessage();
        } finally {
            // The stream is closed whether or not reading succeeded; errors on close are ignored.
            try {
                if (is != null) is.close();
            } catch (Exception e) {}
        }

        return null;
    }

    @Override
    protected final String doInBackground(String[] date) {
        return fetchOldGrades();
    }

    @Override
    protected final void onPostExecute(String result) {
        activity.responseJson = result;
        activity.populateClassSpinner();
    }
}
