/*
 * Sends a notification request to the school server in the background. The query string in
 * params[0] is appended to the sendnotification script under the given base URL, spaces become
 * %20, and the first line of the reply is returned. No onPostExecute is defined, so the reply is
 * not shown, and any exception leaves it null.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class SendNotificationTask3 extends AsyncTask {
    private AppVariables variables;
    private String baseUrl;

    SendNotificationTask3(final AppVariables variables, final String baseUrl) {
        super();
        this.variables = variables;
        this.baseUrl = baseUrl;
    }

    private String sendNotification(final String... params) {
        String res = null;
        String notificUrl;
        final String notificData = params[0];
        try {
            // Each run also overwrites notificationUrl on the shared AppVariables.
            variables.notificationUrl = baseUrl + "/php/sendnotification.php";
            notificUrl = variables.notificationUrl + notificData;
            notificUrl = notificUrl.replaceAll(" ", "%20");
            final URL url = new URL(notificUrl);
            final HttpURLConnection conNotific = (HttpURLConnection) url.openConnection();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(conNotific.getInputStream()));
            res = reader.readLine();
        } catch (Exception ex) {
        }
        return res;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return sendNotification((String[]) params);
    }


    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
