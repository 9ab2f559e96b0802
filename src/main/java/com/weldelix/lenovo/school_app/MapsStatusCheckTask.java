/*
 * Queries a URL made of DisplayActivity.url plus the given suffix and reads only the first line of
 * the reply. When that line contains "yesmaps", it takes a maps key, email and password from it.
 * It then starts sign-in and location updates on the activity.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class MapsStatusCheckTask extends AsyncTask
{
    private DisplayActivity activity;

    MapsStatusCheckTask(DisplayActivity a)
    {
        super();
        activity=a;
    }

    private static String checkMapsStatus(String...strings)
    {
        String result=null;
        String string=strings[0];
        try
        {
            String urlstring = DisplayActivity.url+string;
            // Spaces become %20; all other characters pass through unchanged.
            urlstring = urlstring.replaceAll(" ","%20");
            URL url = new URL(urlstring);
            HttpURLConnection con = (HttpURLConnection)
                    url.openConnection();
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine = br.readLine();
            return inputLine;
        }
        catch(Exception E)
        {
        }
        // Any exception leaves result null, which onPostExecute treats as no access.
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return checkMapsStatus((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object output)
    {
        String result=(String)output;
        super.onPostExecute(result);

        // the request returns null when it fails
        if(result!=null && (result.contains("yesmaps")))
        {
            String[] sa = result.split(" ");
            activity.mapsKey =sa[0].replace("yesmaps","");
            activity.email =sa[1].trim();

            activity.password =sa[2].trim();

            // Sign-in is requested before location updates, after all three fields are set.
            activity.signIn();
            activity.requestLocationUpdates();
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }
}
