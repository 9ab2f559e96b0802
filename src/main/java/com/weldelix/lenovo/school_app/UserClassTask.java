/*
 * Looks up the teacher's class by sending the query in params[0] to activity.baseUrl and stores
 * the answer through the activity's preferences editor. onPostExecute saves the reply as
 * "userclass". On "not found" it saves "no class found" and sets classesAssigned to "not". A null
 * reply from a failed request writes nothing, but apply still runs.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class UserClassTask extends AsyncTask {
   private TeacherActivity activity;

   UserClassTask(TeacherActivity activity) {
      this.activity = activity;
   }

   private String fetchUserClass(String... params) {
      String query = params[0];

      try {
         // baseUrl is a shared field of the activity that DeleteTokenTask6 also sets, so the
         // address used here is whatever was stored last.
         String url = (this.activity.baseUrl + query).replaceAll(" ", "%20");
         HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
         // Only the first line of the reply is read.
         return new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
      } catch (Exception e) {
         return null;
      }
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      return this.fetchUserClass((String[]) params);
   }

   @Override
   protected final void onPostExecute(Object result) {
      String response = (String) result;
      super.onPostExecute(response);
      if(response != null && !response.equals("not found")) {
         this.activity.prefsEditor.putString("userclass", response.toString());
      } else if (response != null) {
         this.activity.prefsEditor.putString("userclass", "no class found");
         this.activity.classesAssigned = "not";
      }

      this.activity.prefsEditor.apply();
   }

   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
   }
}
