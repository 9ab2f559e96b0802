/*
 * Fetches map and sign-in details for a TrackerService from its mapsUrl, then starts location
 * updates and signs in to Firebase. The worker thread reads only the first line of the reply.
 * onPostExecute splits that line on spaces into the API key, login email and password before
 * signing in. On success, FirebaseAuthListener4 calls startLocationUpdates again.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;

import com.google.firebase.auth.FirebaseAuth;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class FirebaseLoginTask extends AsyncTask {
    private TrackerService service;

    FirebaseLoginTask(TrackerService service) {
        this.service = service;
    }

    private String fetchCredentials(String... params) {
        String query = params[0];

        try {
            String url = (service.mapsUrl + query).replaceAll(" ", "%20");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            return new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchCredentials((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String) result;
        super.onPostExecute(response);
        // The reply needs the marker and at least three space-separated parts. For example,
        // "yesmapsK1 user pass" gives apiKey "K1", loginEmail "user" and loginPassword "pass". A
        // null reply, or one without the marker, changes nothing.
        if (response != null && response.contains("yesmaps")) {
            service.apiKey = response.split(" ")[0].replace("yesmaps", "");
            service.loginEmail = response.split(" ")[1].trim();
            service.loginPassword = response.split(" ")[2].trim();
            service.startLocationUpdates();
            FirebaseAuth.getInstance().signInWithEmailAndPassword(service.loginEmail, service.loginPassword).addOnCompleteListener(new FirebaseAuthListener4(service));
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
