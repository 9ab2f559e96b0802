/*
 * Sends a key to the school's deletetoken.php endpoint on a worker thread and returns the first
 * line of the reply; each call rebuilds the URL from the driver activity's schoolDomain and writes
 * it into that activity's baseUrl field.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class DeleteTokenTask2 extends AsyncTask {
    private DriverActivity activity;

    DeleteTokenTask2(DriverActivity driverActivity) {
        this.activity = driverActivity;
    }

    private String deleteToken(String... key) {
        String datakey = key[0];
        try {
            this.activity.baseUrl = this.activity.schoolDomain + "/php/deletetoken.php";
            // The key is appended right after deletetoken.php and every space becomes %20, e.g.
            // key ?id=a b ends as deletetoken.php?id=a%20b.
            URL url = new URL((this.activity.baseUrl + datakey).replaceAll(" ", "%20"));
            BufferedReader inn = new BufferedReader(new InputStreamReader(((HttpURLConnection) url.openConnection()).getInputStream()));
            return inn.readLine();
        } catch (Exception e2) {
            // Any exception, from a malformed URL to an HTTP error status, yields null.
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object[] objectArr) {
        return deleteToken((String[]) objectArr);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
