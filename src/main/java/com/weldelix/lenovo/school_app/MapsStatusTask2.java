/*
 * Asks the server at mapsUrl whether map tracking is enabled and, if so, for the credentials it
 * needs. Only the first line of the reply is read. A line containing "yesmaps" sets the API key
 * and Firebase login on the owner, then signs in and requests driver updates, in that order.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class MapsStatusTask2 extends AsyncTask {
    private Showdriversstudents owner;

    MapsStatusTask2(Showdriversstudents owner) {
        this.owner = owner;
    }

    private static String fetchFirstLine(String[] params) {
        String path = params[0];

        String result;

        try {
            // The given path is appended to mapsUrl and spaces become %20; any failure makes the
            // result null.
            path = ("" + Showdriversstudents.mapsUrl + path).replaceAll(" ", "%20");
            HttpURLConnection urlConnection = null;
            URL url = new URL(path);
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            return in.readLine();
        } catch (Exception e) {
            result = null;
        }

        return result;

    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchFirstLine((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object value) {
        String result = (String) value;
        super.onPostExecute(result);
        if (result != null && result.contains("yesmaps")) {
            // The line is split on single spaces: "Kyesmaps E P" gives key "K", email "E" and
            // password "P".
            this.owner.googleApiKey = result.split(" ")[0].replace("yesmaps", "");
            this.owner.firebaseEmail = result.split(" ")[1].trim();
            this.owner.firebasePassword = result.split(" ")[2].trim();
            this.owner.signInFirebase();
            this.owner.requestDriverUpdates();
        }

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
