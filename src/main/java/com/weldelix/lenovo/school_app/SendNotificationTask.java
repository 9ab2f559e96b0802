/*
 * Sends a notification request to the school server on a background thread and reports the
 * outcome. The endpoint depends on the activity's role. The first response line, or a fallback on
 * failure, is reduced to one of three messages in the activity's language. The message appears in
 * a dialog whose Ok button opens the role's home activity.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class SendNotificationTask extends AsyncTask<String, Void, String> {

    /**
     * Package-visible so NotificationDoneListener can read the role and start the next activity
     * from it.
     */
    final ManagerBroadcastActivity activity;

    SendNotificationTask(ManagerBroadcastActivity ManagerBroadcastActivity) {
        activity = ManagerBroadcastActivity;
    }

    private String requestSendNotification(String... data) {
        String params = data[0];
        String result = null;

        try {
            // This writes the static notificationUrl shared by every ManagerBroadcastActivity.
            // Managers get their own script; every other role gets the general one.
            if (activity.userRole.equals("manager")) {
                ManagerBroadcastActivity.notificationUrl = activity.schoolDomain + "/php/sendnotificationmanager.php";
            } else {
                ManagerBroadcastActivity.notificationUrl = activity.schoolDomain + "/php/sendnotification.php";
            }
            // params is appended raw, with only spaces escaped as %20.
            String url = (ManagerBroadcastActivity.notificationUrl + params).replaceAll(" ", "%20");
            URL url1 = new URL(url);
            HttpURLConnection con = (HttpURLConnection) url1.openConnection();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            result = bufferedReader.readLine();
        } catch (Exception e) {
            // Any failure (a bad URL, I/O or an HTTP error status) yields null.
            result = null;
        }

        return result;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        AppVariables appVariables = (AppVariables) activity.getApplication();
        // The progress indicator shown here is dismissed in onPostExecute, which runs on both
        // success and failure.
        appVariables.showProgress(activity);
    }

    @Override
    protected final String doInBackground(String[] data) {
        return requestSendNotification(data);
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        // Null becomes the retry text, so it matches the second branch below.
        if (result == null) result = "oops! Please try again!";
        AppVariables appVariables = (AppVariables) activity.getApplication();
        appVariables.dismissProgress();
        String finalMsg = "";
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // Matching uses contains, so a known phrase surrounded by other text still counts. Any
        // reply with neither phrase gets the third message.
        if (activity.language.equals("English")) {
            if (result.contains("Successfully Sent")) {
                finalMsg = "Successfully Sent";
            } else if (result.contains("oops! Please try again!")) {
                finalMsg = "oops! Please try again!";
            } else {
                finalMsg = "please login again";
            }
        } else {
            if (result.contains("Successfully Sent")) {
                finalMsg = "\u062a\u0645 \u0627\u0644\u0627\u0631\u0633\u0627\u0644 \u0628\u0646\u062c\u0627\u062d";
            } else if (result.contains("oops! Please try again!")) {
                finalMsg = "\u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649";
            } else {
                finalMsg = "\u0627\u0644\u0631\u062c\u0627\u0621 \u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644";
            }
        }
        alertDialogBuilder.setMessage(finalMsg);
        // Tapping Ok moves on to the role's home activity through NotificationDoneListener.
        alertDialogBuilder.setPositiveButton("Ok", new NotificationDoneListener(this));
        alertDialogBuilder.show();
    }
}
