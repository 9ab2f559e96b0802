/*
 * Loads either driver or student names for ChooseDriverStudent, chosen by the listType given at
 * construction. The background step posts to one of two scripts on the school domain, with the
 * same URL-encoded username, password, school initial and random code, and reads the whole reply
 * line by line. onPostExecute stores the text, or null on failure, in student.jsonText and calls
 * populateLists with the same listType, so the screen knows which list the text belongs to.
 */
package com.weldelix.lenovo.school_app;

import org.apache.http.params.BasicHttpParams;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class PersonNamesTask extends AsyncTask
{
    private ChooseDriverStudent student;
    /**
     * Only the exact value "drivers" selects driver names; any other value, including "Drivers",
     * fetches students.
     */
    private String listType;

    PersonNamesTask(ChooseDriverStudent student, String listType) {
        this.student = student;
        this.listType = listType;
    }

    private String loadPersonNames()
    {
        InputStream inputStream = null;
        String result = null;
        BasicHttpParams paramHttpParams = new BasicHttpParams();
        org.apache.http.impl.client.DefaultHttpClient httpClient = new org.apache.http.impl.client.DefaultHttpClient(paramHttpParams);
        org.apache.http.client.methods.HttpPost httpRequest = null;

        student.getApplication();
        String randomCode = AppVariables.randomCode();
        // equals is case-sensitive, and a null listType throws here before any request is made.
        boolean isDriver = listType.equals("drivers");

        try
        {
            if (isDriver)
            {
                // Parameters are trimmed and form-encoded, so spaces become "+" and "&" becomes
                // "%26"; both branches differ only in the script path.
                httpRequest = new org.apache.http.client.methods.HttpPost(student.schoolDomain+"/php/getdrivernames.php?username="+ URLEncoder.encode(student.username.toString().trim(),"UTF-8")+ "&userpass="+URLEncoder.encode(student.userPass.trim(),"UTF-8")+"&initial="+URLEncoder.encode(student.schoolUsername.trim(),"UTF-8")+"&random="+URLEncoder.encode(randomCode.trim(),"UTF-8"));
            }
            else
            {
                httpRequest = new org.apache.http.client.methods.HttpPost(student.schoolDomain+"/php/getstudentsfull.php?username="+ URLEncoder.encode(student.username.toString().trim(),"UTF-8")+ "&userpass="+URLEncoder.encode(student.userPass.trim(),"UTF-8")+"&initial="+URLEncoder.encode(student.schoolUsername.trim(),"UTF-8")+"&random="+URLEncoder.encode(randomCode.trim(),"UTF-8"));
            }
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        httpRequest.setHeader("Content-type", "application/json");

        try
        {
            // execute blocks this background thread until the server replies or fails.
            inputStream = httpClient.execute(httpRequest).getEntity().getContent();

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null)
            {
                // Each line is followed by "\n", so the stored text always ends with a newline
                // when it is not empty.
                sb.append(line + "\n");
            }

            result = sb.toString();

        }

        catch (Exception e)
        {
            // Any failure returns null, which reaches populateLists via jsonText.
            return null;
        }
        finally
        {
            // Close errors are ignored so the result already read is still returned.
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
        return loadPersonNames();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        student.jsonText = (String) result;
        // Passing listType back lets one callback fill either the driver list or the student list.
        student.populateLists(listType);

    }
}
