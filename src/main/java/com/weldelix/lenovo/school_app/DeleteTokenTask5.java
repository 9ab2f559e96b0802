/*
 * Sends the given token to the school's deletetoken.php with a GET and shows the ParentActivity's
 * progress indicator until the reply arrives. The reply itself is not used.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class DeleteTokenTask5 extends AsyncTask<String, Object, String>
{
    private ParentActivity activity;

    DeleteTokenTask5(ParentActivity paramParentActivity)
    {
        this.activity = paramParentActivity;
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        this.activity.showProgress();
    }

    @Override
    protected final String doInBackground(String... tokens)
    {
        String str1 = tokens[0];
        try
        {
            // This overwrites baseUrl on the shared activity. FetchStudentsTask also builds its
            // URL from activity.baseUrl, so if it runs later it gets this delete address.
            this.activity.baseUrl = (this.activity.schoolDomain + "/php/deletetoken.php");
            // The token is appended unencoded to the script path, and only spaces are escaped,
            // each one as %20.
            String str2 = (this.activity.baseUrl + str1).replaceAll(" ", "%20");
            HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(str2).openConnection();
            BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localHttpURLConnection.getInputStream()));
            // Only the first line of the reply is returned. Any exception, including a connection
            // or HTTP error, returns null.
            return localBufferedReader.readLine();
        }
        catch (Exception localException)
        {
        }
        return null;
    }

    @Override
    protected final void onPostExecute(String response)
    {
        super.onPostExecute(response);
        this.activity.hideProgress();
    }
}
