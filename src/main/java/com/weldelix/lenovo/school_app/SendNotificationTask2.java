/*
 * Sends a bus-student notification request to the server while a progress dialog is shown. The
 * base address comes from the constructor and the query from params[0]. onPreExecute shows the
 * dialog through AppVariables. sendNotification runs on a worker thread and returns the first
 * response line, or null on error. onPostExecute dismisses the dialog.
 */
package com.weldelix.lenovo.school_app;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class SendNotificationTask2 extends AsyncTask {
   private Activity activity;
   private AppVariables variables;
   private String baseUrl;

   SendNotificationTask2(AppVariables variables, Activity activity, String baseUrl) {
      this.variables = variables;
      this.activity = activity;
      this.baseUrl = baseUrl;
   }

   private String sendNotification(String... params) {
      String query = params[0];

      try {
         // The full script address is also stored in the shared AppVariables.notificationUrl
         // field.
         variables.notificationUrl = this.baseUrl + "/php/sendnotificationbusstudent.php";
         // Spaces in the combined address become %20, and other characters are sent as given.
         String url = (variables.notificationUrl + query).replaceAll(" ", "%20");
         HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
         return new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
      } catch (Exception e) {
         return null;
      }
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      return this.sendNotification((String[]) params);
   }

   @Override
   protected final void onPostExecute(Object result) {
      super.onPostExecute(result);
      this.variables.dismissProgress();
   }

   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      this.variables.showProgress(this.activity);
   }
}
