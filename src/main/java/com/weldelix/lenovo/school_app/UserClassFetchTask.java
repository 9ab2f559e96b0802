/*
 * Looks up the user's class on a background thread and stores it in the activity's preferences
 * under "userclass". The URL is the activity's current baseUrl plus the caller's parameters, so
 * baseUrl must point at the right script before execute is called.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class UserClassFetchTask extends AsyncTask<String, Void, String> {

    private ManagerActivity activity;

    UserClassFetchTask(ManagerActivity activity) {
        this.activity = activity;
    }

    private String requestUserClass(String... data) {
        String params = data[0];
        String result = null;
        try {
            // Only spaces are escaped; every other character in params passes through unchanged.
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
        return requestUserClass(data);
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        // A class name is stored as-is, "not found" stores "no class found", and null (a failed
        // request) leaves the previous value.
        if (result != null && !result.equals("not found")) {
            activity.prefsEditor.putString("userclass", result.toString());
        } else if (result != null) {
            //no class assigned yet
            activity.prefsEditor.putString("userclass", "no class found");
        }
        // apply runs even when nothing was put, which still commits any edits pending on the
        // shared editor.
        activity.prefsEditor.apply();
    }
}
