/*
 * Loads data for the class and student-name dropdowns of SocialNetworkParentsActivity from the
 * school server on a background thread. The request type picks the script: "classname" lists
 * classes, and "stname" lists names for the class typed in classNameField. The whole response body
 * goes into the owner's response field, and populateSuggestions is then called with the same type
 * on the UI thread.
 */
package com.weldelix.lenovo.school_app;

import org.apache.http.params.BasicHttpParams;

import android.os.AsyncTask;


import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class DropdownDataTask extends AsyncTask {
    private String requestType;
    private org.apache.http.client.methods.HttpPost request;
    private SocialNetworkParentsActivity owner;

    DropdownDataTask(SocialNetworkParentsActivity owner, String requestType) {
        this.owner = owner;
        this.requestType = requestType;
    }

    private String requestDropdownData() {
        String urlValue = "";
        org.apache.http.impl.client.DefaultHttpClient client = new org.apache.http.impl.client.DefaultHttpClient(new BasicHttpParams());
        // One random code is taken from the application object per request and sent, trimmed, in
        // the random parameter.
        String randomCode = ((AppVariables) this.owner.getApplication()).randomCode();
        if (this.requestType.equals("classname")) {
            try {
                urlValue = "" + this.owner.schoolDomain + "/php/getclasses.php?" + "username=" + URLEncoder.encode(this.owner.username, "UTF-8") + "&userpass="
                        + this.owner.userPass + "&initial=" + this.owner.schoolUsername.trim() + "&random=" + randomCode.trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (this.requestType.equals("stname")) {
            try {
                // classNameField is read on the background thread, so the class sent is whatever
                // text it holds at the moment the task runs.
                urlValue = "" + this.owner.schoolDomain + "/php/getnames.php?" + "username=" + URLEncoder.encode(this.owner.username, "UTF-8") + "&userpass="
                        + this.owner.userPass + "&initial=" + this.owner.schoolUsername.trim() + "&random=" + randomCode.trim()
                        + "&classname=" + URLEncoder.encode(this.owner.classNameField.getText().toString().trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Spaces left in parts that are not encoded, such as the password or school username,
        // become %20 so the URL stays valid.
        String s = urlValue.replaceAll(" ", "%20");
        this.request = new org.apache.http.client.methods.HttpPost(s);
        this.request.setHeader("Content-type", "application/json");
        InputStream in = null;

        try {
            in = client.execute(this.request).getEntity().getContent();
            // The body is read as UTF-8 with an 8-character buffer; each line gets its newline
            // back, so lines "a" and "b" come out as "a\nb\n".
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();

            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

            return sb.toString();
        } catch (Exception e) {

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }

        }

        // Reached only after an exception, so the owner receives null and populateSuggestions must
        // handle a null response.
        return null;

    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.requestDropdownData();
    }

    @Override
    protected final void onPostExecute(Object value) {
        this.owner.response = (String) value;
        this.owner.populateSuggestions(this.requestType);
    }
}
