/*
 * Shows a failed Volley request's message as a long toast on StudentDrilverListActivity.
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class StudentErrorListener implements com.android.volley.Response.ErrorListener {
   private StudentDrilverListActivity activity;

   StudentErrorListener(StudentDrilverListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onErrorResponse(com.android.volley.VolleyError error) {
      Toast.makeText(this.activity, error.getMessage(), Toast.LENGTH_LONG).show();
   }
}
