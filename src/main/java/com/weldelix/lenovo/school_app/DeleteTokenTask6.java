/*
 * Calls the server's deletetoken script for a TeacherActivity while an AppVariables progress
 * dialog is shown. onPreExecute shows the dialog. deleteToken then runs on a worker thread and
 * returns the first response line, or null on any error. onPostExecute dismisses the dialog
 * whatever the result.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class DeleteTokenTask6 extends AsyncTask {
   private TeacherActivity activity;

   DeleteTokenTask6(TeacherActivity activity) {
      this.activity = activity;
   }

   private String deleteToken(String... params) {
      String query = params[0];

      try {
         // This overwrites the activity's shared baseUrl, which UserClassTask also reads.
         this.activity.baseUrl = this.activity.schoolDomain + "/php/deletetoken.php";
         // params[0] is appended straight after the script path, and spaces in the result become
         // %20.
         String url = (this.activity.baseUrl + query).replaceAll(" ", "%20");
         HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
         return new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
      } catch (Exception e) {
         return null;
      }
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      return this.deleteToken((String[]) params);
   }

   @Override
   protected final void onPostExecute(Object result) {
      super.onPostExecute(result);
      ((AppVariables) this.activity.getApplication()).dismissProgress();
   }

   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      ((AppVariables) this.activity.getApplication()).showProgress(this.activity);
   }
}
