/*
 * Passes a successful Volley string response to Track.showStudentTracks.
 */
package com.weldelix.lenovo.school_app;

final class TrackResultCallback implements com.android.volley.Response.Listener<String> {
   private Track track;

   TrackResultCallback(Track track) {
      this.track = track;
   }

   @Override
   public final void onResponse(String response) {
      this.track.showStudentTracks(response);
   }
}
