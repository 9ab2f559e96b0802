/*
 * Loads the list of schools for Chooseschool from a fixed central endpoint rather than a school's
 * own domain. The static fetch posts to the address returned by AppVariables.host, reads the UTF-8
 * reply line by line and returns null on any error. onPostExecute stores the text in
 * activity.responseJson and then calls populateSchoolList on the UI thread.
 */
package com.weldelix.lenovo.school_app;

import org.apache.http.params.BasicHttpParams;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

final class SchoolsFetchTask extends AsyncTask {

    private Chooseschool activity;

    SchoolsFetchTask(Chooseschool activity) {
        this.activity = activity;
    }

    /**
     * Static and free of activity state, so the request is the same whatever school is currently
     * selected.
     */
    private static String fetchSchools() {
        InputStream inputStream = null;
        String result = null;
        BasicHttpParams paramHttpParams = new BasicHttpParams();
        org.apache.http.impl.client.DefaultHttpClient httpClient = new org.apache.http.impl.client.DefaultHttpClient(paramHttpParams);
        org.apache.http.client.methods.HttpPost httpRequest = null;

        httpRequest = new org.apache.http.client.methods.HttpPost(AppVariables.host("https://www.schoolportal.example/School/php/getschools.php"));
        httpRequest.setHeader("Content-type", "application/json");

        try {
            inputStream = httpClient.execute(httpRequest).getEntity().getContent();

            // The reply is decoded as UTF-8 with an 8-character read buffer.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                // Each line is followed by "\n", so a non-empty result always ends with a newline.
                sb.append(line + "\n");
            }

            result = sb.toString();

        } catch (Exception e) {
            String s = e.getMessage();
            // Any failure returns null, which populateSchoolList then receives through
            // responseJson.
            return null;
        } finally {
            // Close errors are ignored so they cannot replace a result that was already read.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception squish) {
            }
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchSchools();
    }

    @Override
    protected final void onPostExecute(Object resultString) {
        String result = (String) resultString;
        // responseJson must be set before populateSchoolList, which is called with no arguments.
        activity.responseJson = result;
        activity.populateSchoolList();


    }
}
