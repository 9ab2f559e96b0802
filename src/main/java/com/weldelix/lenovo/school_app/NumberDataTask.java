/*
 * Fetches phone numbers or the driver list for the Showdriversstudents activity from the school
 * server, picking the script by request type. The reply body becomes the owner's jsonResult, and
 * filterClasses is then run with the same type on the UI thread, so that method decides what each
 * type's text means.
 */
package com.weldelix.lenovo.school_app;

import org.apache.http.params.BasicHttpParams;

import android.os.AsyncTask;


import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class NumberDataTask extends AsyncTask {
    private String requestType;
    private org.apache.http.client.methods.HttpPost request;
    private Showdriversstudents owner;

    NumberDataTask(Showdriversstudents host, String requestType) {
        this.owner = host;
        this.requestType = requestType;
    }

    /**
     * Builds the POST for the request type, sends it, and returns the whole body, or null after
     * any failure.
     */
    private String requestData() {

        org.apache.http.impl.client.DefaultHttpClient client = new org.apache.http.impl.client.DefaultHttpClient(new BasicHttpParams());


        try {

            // Both company types share one request; the company name is URL-encoded while the
            // stored credentials are sent as they are.
            if (this.requestType.equals("companynumber") || this.requestType.equals("companynumberwithoutwhats")) {
                String companyName = owner.selectedCompany.toString();

                String urlValue = "" + this.owner.schoolDomain + "/php/getcompanyphone.php?" + "companyname=" + URLEncoder.encode(companyName, "UTF-8")
                        + "&storedusername=" + this.owner.storedUsername + "&storedpassword="
                        + this.owner.storedPassword + "&initial=" + this.owner.schoolUsername.trim();
                // Only this branch turns spaces into %20; the URLs of the other branches are used
                // unchanged.
                String param = urlValue.replaceAll(" ", "%20");
                this.request = new org.apache.http.client.methods.HttpPost(param);
            } else if (this.requestType.equals("drivernumber")) {
                // driverId and username are URL-encoded, while userPass and the school username
                // are appended raw.
                String urlValue = "" + this.owner.schoolDomain + "/php/getdrivernumbermaps.php?" + "driverid=" + URLEncoder.encode(this.owner.driverId, "UTF-8")
                        + "&username=" + URLEncoder.encode(this.owner.username, "UTF-8") + "&userpass=" + this.owner.userPass + "&initial=" + this.owner.schoolUsername.trim();

                this.request = new org.apache.http.client.methods.HttpPost(urlValue);

            } else if (this.requestType.equals("adminnumber")) {

                String urlValue = "" + this.owner.schoolDomain + "/php/getdrivernumbermaps.php?drivername=admin&storedusername="
                        + this.owner.storedUsername + "&storedpassword=" + this.owner.storedPassword + "&initial=" + this.owner.schoolUsername.trim();

                this.request = new org.apache.http.client.methods.HttpPost(urlValue);
            } else {
                // Any other type, including an unknown one, asks for the school's driver list with
                // only the school username.
                String urlValue = "" + this.owner.schoolDomain + "/php/getdrivermaps.php?" + "initial=" + this.owner.schoolUsername.trim();
                this.request = new org.apache.http.client.methods.HttpPost(urlValue);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
        this.request.setHeader("Content-type", "application/json");
        InputStream in = null;

        try {
            in = client.execute(this.request).getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();

            String line = null;

            // Lines are rejoined with a newline after each, so a non-empty body always ends in
            // one.
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

            String result = sb.toString();
            return result;
        } catch (Exception e) {

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }

        }

        // Reached only after an exception, so filterClasses then sees a null jsonResult.
        return null;

    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.requestData();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the UI thread; jsonResult must be set before filterClasses reads it.
        this.owner.jsonResult = (String) result;
        this.owner.filterClasses(this.requestType);

    }
}
