/*
 * Hands a successful Volley string response, together with the activity it belongs to, to
 * StudentDrilverListActivity.showStudents.
 */
package com.weldelix.lenovo.school_app;

final class StudentResultCallback implements com.android.volley.Response.Listener<String> {
   private StudentDrilverListActivity activity;

   StudentResultCallback(StudentDrilverListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResponse(String result) {
      StudentDrilverListActivity.showStudents(this.activity, result);
   }
}
