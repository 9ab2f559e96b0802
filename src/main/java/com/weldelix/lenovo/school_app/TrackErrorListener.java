/*
 * Shows a failed Volley request's message as a long toast on the Track screen.
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class TrackErrorListener implements com.android.volley.Response.ErrorListener {
   private Track track;

   TrackErrorListener(Track track) {
      this.track = track;
   }

   @Override
   public final void onErrorResponse(com.android.volley.VolleyError error) {
      Toast.makeText(this.track, error.getMessage(), Toast.LENGTH_LONG).show();
   }
}
