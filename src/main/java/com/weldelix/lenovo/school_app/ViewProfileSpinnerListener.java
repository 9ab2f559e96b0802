/*
 * Loads the chosen student's profile when the student spinner selection changes. It does so only
 * when the network is available and InputValidator accepts the spinner. Without network it shows
 * the connection error.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;
import android.widget.AdapterView;

final class ViewProfileSpinnerListener implements AdapterView.OnItemSelectedListener {
   private ViewProfileActivity activity;

   ViewProfileSpinnerListener(ViewProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      if(((AppVariables) this.activity.getApplication()).isNetworkAvailable()) {
         if(InputValidator.validateSpinner(this.activity.studentSpinner)) {
            this.activity.getStudentProfile();
         }
      } else {
         ((AppVariables) this.activity.getApplication()).showConnectionError(this.activity);
      }

   }

   @Override
   public final void onNothingSelected(AdapterView parent) {
   }
}
