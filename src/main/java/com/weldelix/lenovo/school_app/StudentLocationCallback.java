/*
 * Keeps the latest device position in StudentDrilverListActivity as latitude and longitude
 * strings. StudentItemClickListener passes them on when a student is opened.
 */
package com.weldelix.lenovo.school_app;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

final class StudentLocationCallback extends LocationCallback {
   private StudentDrilverListActivity activity;

   StudentLocationCallback(StudentDrilverListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onLocationResult(LocationResult result) {
      Location location = result.getLastLocation();
      // A result without a last location keeps the previous values.
      if(location != null) {
         this.activity.currentLatitude = String.valueOf(location.getLatitude());
         this.activity.currentLongitude = String.valueOf(location.getLongitude());
      }

   }
}
