/*
 * Fetches the user's students with a GET to activity.baseUrl plus the given text. It writes the
 * reply into the activity's preferences under "userstudents" and marks hasStudents when nothing is
 * found.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class FetchStudentsTask extends AsyncTask<String, String, String>
{

    private ParentActivity activity;

    FetchStudentsTask(ParentActivity paramParentActivity)
    {
        this.activity = paramParentActivity;
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected final String doInBackground(String... requestText)
    {
        String text = requestText[0];
        try
        {
            // baseUrl is read from the activity when the task runs, not when it is created. Spaces
            // in the result are replaced with %20.
            String url = (this.activity.baseUrl + text).replaceAll(" ", "%20");
            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection)obj.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            // Only the first line of the reply is read, and any failure makes the result null.
            return in.readLine();
        }
        catch (Exception e) {}
        return null;
    }

    @Override
    protected final void onPostExecute(String result)
    {
        super.onPostExecute(result);
        // "not found" stores the placeholder and marks hasStudents "not"; a null reply (a failed
        // request) keeps what is stored. On success, hasStudents is left unchanged.
        if ((result != null) && (!result.equals("not found")))
        {
            this.activity.prefsEditor.putString("userstudents", result.toString());
        }
        else if (result != null)
        {
            // The stored placeholder is two copies of the same phrase joined by an underscore.
            this.activity.prefsEditor.putString("userstudents", "no students found_no students found");
            this.activity.hasStudents = "not";
        }
        // apply runs in all three cases. With a null reply it only writes out edits already
        // pending on the activity's shared editor.
        this.activity.prefsEditor.apply();
    }
}
