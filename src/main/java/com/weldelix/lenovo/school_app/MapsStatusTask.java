/*
 * Asks the server whether maps are enabled for DisplayAdmin. In the background it reads the first
 * line from DisplayAdmin.serverUrl plus a path. On a "yesmaps" reply it stores the key and sign-in
 * values on the admin, signs in to Firebase and only then starts location updates.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class MapsStatusTask extends AsyncTask<String, Void, String> {

    private DisplayAdmin admin;

    MapsStatusTask(DisplayAdmin act) {
        admin = act;
    }

    private static String fetchMapsStatus(String... parametros) {

        String jpath;

        jpath = parametros[0];
        try {
            String finalurl = DisplayAdmin.serverUrl + jpath;
            // Only spaces are escaped. Other URL characters in the path are passed through as
            // given.
            finalurl = finalurl.replaceAll(" ", "%20");
            URL url = new URL(finalurl);

            HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
            BufferedReader rd = new BufferedReader(new InputStreamReader(conexion.getInputStream()));

            // Only the first line of the body is read, so the status and its values must all sit
            // on that line.
            return rd.readLine();

        } catch (Exception ex) {
            // Any failure yields null, which onPostExecute treats the same as a reply without
            // "yesmaps".
            return null;
        }
    }

    @Override
    protected final String doInBackground(String... params) {
        return fetchMapsStatus(params);
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        // The reply is split on single spaces. For "Xyesmaps u p", apiKey becomes "X", email "u"
        // and password "p". Fewer than three tokens makes the index access throw.
        if (result != null && result.contains("yesmaps")) {
            admin.apiKey = result.split(" ")[0].replace("yesmaps", "");
            admin.email = result.split(" ")[1].trim();
            admin.password = result.split(" ")[2].trim();
            // Sign-in is started before location updates are requested on the admin.
            admin.signInToFirebase();
            admin.startLocationUpdates();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
