package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class TrackItemClickListener implements AdapterView.OnItemClickListener {
   private Track track;

   TrackItemClickListener(Track track) {
      this.track = track;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      if(((AppVariables) this.track.getApplication()).isNetworkAvailable()) {
         this.track.unusedQ = ServerResponseParser.status[position];

         if(this.track.unusedQ.equals("atbustohome") || this.track.unusedQ.equals("athome")) {
            Intent intent = new Intent(this.track, DisplayActivity.class);
            intent.putExtra("driverid", ServerResponseParser.driverId[position]);
            intent.putExtra("drivername", ServerResponseParser.driverName[position]);
            intent.putExtra("justdisplay", "justdisplay");
            intent.putExtra("stnamefromextra", ServerResponseParser.studentName[position]);
            intent.putExtra("dellatfromextra", ServerResponseParser.deliveryLatitude[position]);
            intent.putExtra("dellongfromextra", ServerResponseParser.deliveryLongitude[position]);
            intent.putExtra("statusfromextra", ServerResponseParser.status[position]);
            this.track.startActivity(intent);
         } else {
            AppVariables variables = (AppVariables) this.track.getApplication();
            StringBuilder message = new StringBuilder();
            message.append(" you cant track ");
            message.append(ServerResponseParser.studentName[position]);
            message.append(" now");
            variables.showMessage(this.track, message.toString(), ServerResponseParser.studentName[position]);
         }
      } else {
         ((AppVariables) this.track.getApplication()).showConnectionError(this.track);
      }

   }
}
