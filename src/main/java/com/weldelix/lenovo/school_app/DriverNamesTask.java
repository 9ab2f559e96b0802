/*
 * Loads the school's driver names for ChooseDriverActivity. In the background it posts to the
 * domain's driver-names script, with URL-encoded username, password, school initial and a fresh
 * random code in the query, and reads the whole reply line by line. On the UI thread,
 * onPostExecute stores the text, or null on failure, in activity.jsonText and then calls
 * loadDrivers, which reads it.
 */
package com.weldelix.lenovo.school_app;

import org.apache.http.params.BasicHttpParams;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class DriverNamesTask extends AsyncTask
{
    private ChooseDriverActivity activity;

    DriverNamesTask(ChooseDriverActivity activity)
    {
        this.activity = activity;
    }

    private String loadDriverNames()
    {
        InputStream inputStream = null;
        String result = null;
        BasicHttpParams paramHttpParams = new BasicHttpParams();
        org.apache.http.impl.client.DefaultHttpClient httpClient = new org.apache.http.impl.client.DefaultHttpClient(paramHttpParams);
        org.apache.http.client.methods.HttpPost httpRequest = null;
        activity.getApplication();
        // A new code is generated for each request and sent as the "random" parameter.
        String randomCode = AppVariables.randomCode();

        try {
            // Each value is trimmed and UTF-8 form-encoded, so a space becomes "+" and "&" becomes
            // "%26", keeping the query parsable. All parameters travel in the URL; the POST has no
            // body.
            httpRequest = new org.apache.http.client.methods.HttpPost(activity.schoolDomain+"/php/getdrivernames.php?username="+ URLEncoder.encode(activity.username.toString().trim(),"UTF-8")+ "&userpass="+URLEncoder.encode(activity.userPass.trim(),"UTF-8")+"&initial="+URLEncoder.encode(activity.schoolUsername.trim(),"UTF-8")+"&random="+URLEncoder.encode(randomCode.trim(),"UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        httpRequest.setHeader("Content-type", "application/json");

        try
        {
            inputStream = httpClient.execute(httpRequest).getEntity().getContent();

            // Each line gets "\n" appended, so a non-empty reply always ends with a newline.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null)
            {
                sb.append(line + "\n");
            }

            result = sb.toString();

        }

        catch (Exception e)
        {
            // Any request or read failure yields null, which becomes activity.jsonText.
            return null;
        }
        finally
        {
            // Errors while closing are ignored so they cannot replace the result already built.
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
            }
            catch (Exception squish)
            {
            }
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return loadDriverNames();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // jsonText must be set before loadDrivers runs, since loadDrivers is called with no
        // arguments.
        activity.jsonText = (String) result;
        activity.loadDrivers();

    }

}
