/*
 * Asks the selected school's server to delete a token, off the UI thread. deleteToken builds the
 * URL from the activity's domain plus the caller's suffix, escapes only spaces and returns the
 * first response line, or null on any exception. The task has no onPostExecute, so the reply is
 * not acted on here.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class DeleteTokenTask extends AsyncTask
{
    private Chooseschool activity;

    DeleteTokenTask(Chooseschool activity) {
        this.activity = activity;
    }

    private String deleteToken(String... params)
    {
        String id = params[0];
        try
        {
            // The activity's baseUrl is overwritten on each run, so any other code reading baseUrl
            // afterwards sees this script path.
            activity.baseUrl = activity.schoolDomain + "/php/deletetoken.php";
            String urlString = activity.baseUrl+id;
            urlString = urlString.replaceAll(" ","%20");
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            BufferedReader br=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            return br.readLine();

        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return deleteToken((String[])params);
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

}
