/*
 * Calls the school server's delete-token script on a background thread and returns its first
 * response line; nothing is done with that result on the UI thread.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class DeleteTokenTask4 extends AsyncTask<String, Void, String> {

    private ManagerActivity activity;

    DeleteTokenTask4(ManagerActivity activity) {
        this.activity = activity;
    }

    private String requestDeleteToken(String... data) {
        String params = data[0];
        String result = null;

        try {
            // This overwrites the activity's shared baseUrl, so any later request that reads
            // baseUrl sees this endpoint.
            activity.baseUrl = activity.schoolDomain + "/php/deletetoken.php";
            // The caller's argument is appended raw, so it must carry the query string itself;
            // only spaces are escaped as %20.
            String url = (activity.baseUrl + params).replaceAll(" ", "%20");
            URL url1 = new URL(url);
            HttpURLConnection con = (HttpURLConnection) url1.openConnection();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            result = bufferedReader.readLine();
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final String doInBackground(String[] data) {
        return requestDeleteToken(data);
    }
}
