package com.weldelix.lenovo.school_app;

final class TrackResultCallback implements com.a.a.v {
   private Track track;

   TrackResultCallback(Track track) {
      this.track = track;
   }

   @Override
   public final void a(Object result) {
      String response = (String) result;
      Track.access$800(this.track, response);
   }
}
