/*
 * Fetches phone or driver data from the school server with an HTTP POST on a background thread.
 * The action string chooses the endpoint. The whole reply text is stored on the activity, and
 * parseClasses is then called with the same action so it can tell which request answered.
 */
package com.weldelix.lenovo.school_app;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.BasicHttpParams;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class PhoneNumberFetchTask extends AsyncTask
{
    /**
     * "companynumber" and "companynumberwithoutwhats" share the company-phone endpoint, and
     * "drivernumber" and "adminnumber" share the driver-number endpoint. Any other value requests
     * the driver map list.
     */
    private String action;
    private DisplayActivity activity;

    PhoneNumberFetchTask(DisplayActivity a, String s)
    {
        super();
        activity=a;
        action=s;
    }

    private String fetchNumbers()
    {
        String result="";
        org.apache.http.impl.client.DefaultHttpClient httpClient = new org.apache.http.impl.client.DefaultHttpClient(new BasicHttpParams());
        HttpPost httpPost=null;
        if(action.equals("companynumber")||action.equals("companynumberwithoutwhats"))
        {
            try
            {
                String companyName = activity.companyName.toString();
                // The company name is URL-encoded, and any spaces left anywhere in the finished
                // URL are then replaced with %20.
                String urlstring = activity.schoolDomain+"/php/getcompanyphone.php?companyname="+URLEncoder.encode(companyName, "UTF-8")+"&storedusername="+activity.storedUsername+"&storedpassword="+activity.storedPassword+"&initial="+(activity.schoolUsername.trim());
                urlstring = urlstring.replaceAll(" ","%20");
                httpPost = new HttpPost(urlstring);
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            httpPost.setHeader("Content-type", "application/json");
        }
        else
        {
            if(action.equals("drivernumber"))
            {
                try
                {
                    // Only the driver id and username are URL-encoded here.
                    httpPost = new HttpPost(activity.schoolDomain+"/php/getdrivernumbermaps.php?"+"driverid="+URLEncoder.encode(activity.driverId, "UTF-8")+"&username="+URLEncoder.encode(activity.username, "UTF-8")+"&userpass="+activity.userPass+"&initial="+activity.schoolUsername.trim());
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                httpPost.setHeader("Content-type", "application/json");
            }
            else if(action.equals("adminnumber"))
            {
                // Uses the same driver-number endpoint with drivername fixed to "admin".
                httpPost=new HttpPost(activity.schoolDomain+"/php/getdrivernumbermaps.php?drivername=admin&storedusername="+activity.storedUsername+"&storedpassword="+activity.storedPassword+"&initial="+activity.schoolUsername.trim());
                httpPost.setHeader("Content-type", "application/json");
            }
            else
            {
                // Fallback for every other action: only the school initial is sent.
                httpPost=new HttpPost(activity.schoolDomain+"/php/getdrivermaps.php?initial="+activity.schoolUsername.trim());
                httpPost.setHeader("Content-type", "application/json");
            }
        }
        InputStream is = null;
        String result2 = "";
        try
        {
            is = httpClient.execute(httpPost).getEntity().getContent();
            // Reads UTF-8 text through an 8-character buffer. Each line is appended with "\n", so
            // a reply "a\r\nb" becomes "a\nb\n".
            BufferedReader reader =new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            while ((result = reader.readLine()) != null)
            {
                sb.append(result + "\n");
            }
            result2 = sb.toString();
        }
        catch (Exception e)
        {
            // Any failure in the request or the read makes the result null rather than empty, so
            // the activity can receive null.
            result2 = null;
        }
        finally
        {
            // The stream is closed whether or not the read succeeded, and errors while closing are
            // ignored.
            try
            {
                if(is != null)
                {
                    is.close();
                }
            }
            catch(Exception e){}
        }
        return result2;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return fetchNumbers();
    }

    @Override
    protected final void onPostExecute(Object output)
    {
        // The reply is passed through the activity field, since parseClasses receives only the
        // action.
        activity.responseJson = (String) output;
        activity.parseClasses(action);
    }
}
