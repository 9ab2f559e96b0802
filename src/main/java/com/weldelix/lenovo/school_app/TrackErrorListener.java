package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class TrackErrorListener implements com.a.a.u {
   private Track track;

   TrackErrorListener(Track track) {
      this.track = track;
   }

   @Override
   public final void a(com.a.a.aa error) {
      Toast.makeText(this.track, error.getMessage(), Toast.LENGTH_LONG).show();
   }
}
