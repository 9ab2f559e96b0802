/*
 * Handles taps on the Track list when the network is available. It records the tapped status in
 * track.selectedStatus. For "atbustohome" or "athome" it opens DisplayActivity with the driver and
 * delivery data from CalendarNotesData. Any other status shows a message that the student can't be
 * tracked now. Without network it shows the connection error.
 */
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
         this.track.selectedStatus = CalendarNotesData.status[position];

         // For example, a row with status "athome" opens the display screen, while "atschool" or
         // any other value only gets the message.
         if(this.track.selectedStatus.equals("atbustohome") || this.track.selectedStatus.equals("athome")) {
            Intent intent = new Intent(this.track, DisplayActivity.class);
            intent.putExtra("driverid", CalendarNotesData.driverId[position]);
            intent.putExtra("drivername", CalendarNotesData.driverName[position]);
            intent.putExtra("justdisplay", "justdisplay");
            intent.putExtra("stnamefromextra", CalendarNotesData.studentName[position]);
            intent.putExtra("dellatfromextra", CalendarNotesData.deliveryLatitude[position]);
            intent.putExtra("dellongfromextra", CalendarNotesData.deliveryLongitude[position]);
            intent.putExtra("statusfromextra", CalendarNotesData.status[position]);
            this.track.startActivity(intent);
         } else {
            AppVariables variables = (AppVariables) this.track.getApplication();
            StringBuilder message = new StringBuilder();
            message.append(" you cant track ");
            message.append(CalendarNotesData.studentName[position]);
            message.append(" now");
            // The student's name goes in twice: once inside the message text and once as a
            // separate argument to showMessage.
            variables.showMessage(this.track, message.toString(), CalendarNotesData.studentName[position]);
         }
      } else {
         ((AppVariables) this.track.getApplication()).showConnectionError(this.track);
      }

   }
}
