/*
 * Runs a GET request on a background thread to the deletion script under the profile editor's
 * school domain. It appends the caller's suffix to that address and returns the first line of the
 * reply.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class DeleteTokenTask3 extends AsyncTask{
    private EditProfileActivity activity;
    DeleteTokenTask3(EditProfileActivity activity) {
        super();
        this.activity = activity;
    }

    private String requestTokenDeletion(String... params){
        String oUrl = params[0];
        String  dataVal = null;
        try {
            // This writes to the activity's shared baseUrl field, so anything that later reads
            // that field sees this script's address.
            activity.baseUrl = activity.schoolDomain + "/php/deletetoken.php";
            oUrl = activity.baseUrl+oUrl;
            // Only spaces are escaped. For example, a suffix "?id=a b" becomes "?id=a%20b"; other
            // characters pass through unchanged.
            oUrl = oUrl.replaceAll(" ","%20");
            URL url = new URL(oUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // Only the first line of the reply is kept. If any step throws, dataVal stays null and
            // null is returned.
            dataVal = reader.readLine();
        }catch(Exception e) {
        }
        return dataVal;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The first execute argument is the URL suffix appended to the script address.
        return requestTokenDeletion((String[]) params);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
