/*
 * Sends a token to the school server's storetoken.php script off the main thread and, once done,
 * tells the login activity to dismiss its progress indicator, whatever the reply was.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * store token
 */
final class StoreTokenTask extends AsyncTask {
    private LoginActivity loginActivity;

    StoreTokenTask(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The reply is never inspected; a failed request returns null and still reaches
        // onPostExecute.
        return requestStoreToken((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        loginActivity.dismissProgress();
    }


    private String requestStoreToken(String... code) {
        String token = code[0];
        String url;
        try {
            url = loginActivity.schoolDomain + "/php/storetoken.php";
            // Overwrites the activity's shared forgotUrl with this script's URL, changing the base
            // that ResetPasswordTask appends its query to.
            loginActivity.forgotUrl = url;
            url += token;
            // The token is appended as given, with only spaces escaped.
            String realUrl = url.replaceAll(" ", "%20");
            URL getUrl = new URL(realUrl);
            URLConnection conS = getUrl.openConnection();
            HttpURLConnection con = (HttpURLConnection) conS;
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String jsonString = br.readLine();
            return jsonString;
        } catch (Exception e) {
            return null;
        }
    }
}
