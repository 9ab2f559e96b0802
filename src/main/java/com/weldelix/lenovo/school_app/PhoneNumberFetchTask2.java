/*
 * Fetches phone-number data for DisplayAdmin with the Apache HTTP client. The numberType given at
 * construction picks which PHP endpoint and query to use. The whole response body is read as UTF-8
 * text in the background. On the main thread the text is stored in admin.jsonText, and
 * admin.loadClassNames is called with the same numberType so it can interpret the reply.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class PhoneNumberFetchTask2 extends AsyncTask<String, Void, String> {

    private DisplayAdmin admin;
    private String numberType;
    /**
     * Set by fetchPhoneNumber for the chosen branch and then executed.
     */
    private org.apache.http.client.methods.HttpPost request;

    PhoneNumberFetchTask2(DisplayAdmin act, String nt) {
        this.admin = act;
        this.numberType = nt;
    }

    private String fetchPhoneNumber() {

        org.apache.http.impl.client.DefaultHttpClient httpclient = new org.apache.http.impl.client.DefaultHttpClient(new org.apache.http.params.BasicHttpParams());
        // Both "companynumber" and "companynumberwithoutwhats" use the company endpoint. The
        // company name is URL-encoded there, while the stored credentials are appended as they
        // are.
        if (numberType.equals("companynumber") || numberType.equals("companynumberwithoutwhats")) {
            try {
                String companyName = admin.companyName.toString();
                String url = admin.schoolDomain + "/php/getcompanyphone.php?companyname=" +
                        URLEncoder.encode(companyName, "UTF-8") +
                        "&storedusername=" + admin.storedUsername +
                        "&storedpassword=" + admin.storedPassword +
                        "&initial=" + admin.schoolUsername.trim();
                // Spaces remaining in the full URL are replaced with %20 before the request is
                // created.
                request = new org.apache.http.client.methods.HttpPost(url.replaceAll(" ", "%20"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (numberType.equals("drivernumber")) {


            try {
                // Driver id and username are URL-encoded, while userPass and the initial are
                // appended unencoded.
                request = new org.apache.http.client.methods.HttpPost(admin.schoolDomain + "/php/getdrivernumbermaps.php?driverid=" + URLEncoder.encode(admin.driverId, "UTF-8") +
                        "&username=" + URLEncoder.encode(admin.username, "UTF-8") + "&userpass=" + admin.userPass + "&initial=" + admin.schoolUsername.trim());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else if (numberType.equals("adminnumber")) {
            // "adminnumber" reuses the driver-number endpoint with drivername=admin.
            request = new org.apache.http.client.methods.HttpPost(admin.schoolDomain +
                    "/php/getdrivernumbermaps.php?drivername=admin&storedusername=" + admin.storedUsername +
                    "&storedpassword=" + admin.storedPassword + "&initial=" + admin.schoolUsername.trim());
        } else {
            // Any other numberType falls through to the driver-maps endpoint, which carries only
            // the school initial.
            request = new org.apache.http.client.methods.HttpPost(admin.schoolDomain +
                    "/php/getdrivermaps.php?initial=" + admin.schoolUsername.trim());
        }
        // The Content-type header is JSON, but the request carries no body, and all parameters are
        // in the query string.
        request.setHeader("Content-type", "application/json");
        InputStream inputStream = null;
        String result = null;
        try {
            inputStream = httpclient.execute(request).getEntity().getContent();

            // The 8 is the reader's buffer size in characters. It affects only read efficiency,
            // not the result.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);

            StringBuilder sb = new StringBuilder();

            String line = null;

            while ((line = reader.readLine()) != null) {
                // Each line gets a trailing "\n", so a one-line reply "abc" becomes "abc\n", and
                // callers may need to trim.
                sb.append(line + "\n");
            }
            result = sb.toString();
        } catch (Exception e) {
            // Any failure returns null, and the finally block still closes the stream.
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception squish) {
            }
        }

        return result;
    }

    @Override
    protected final String doInBackground(String... params) {
        return fetchPhoneNumber();
    }

    @Override
    protected final void onPostExecute(String result) {

        // A null result is passed through as well, so loadClassNames must handle a null jsonText.
        admin.jsonText = result;
        admin.loadClassNames(numberType);
    }
}
