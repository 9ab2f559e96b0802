/*
 * Opens ShowStudentDriver for the tapped student when the network is available, then closes the
 * list. It copies that student's data from the parallel arrays in CalendarNotesData, plus the
 * activity's last known position. Without network it shows the connection error instead.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class StudentItemClickListener implements AdapterView.OnItemClickListener {
    private StudentDrilverListActivity activity;

    StudentItemClickListener(StudentDrilverListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (((AppVariables) activity.getApplication()).isNetworkAvailable()) {
            Intent intent = new Intent(activity, ShowStudentDriver.class);
            // Every array is read at the same index, so they must stay aligned with the list rows.
            // Tapping row 2 sends element 2 of each array.
            intent.putExtra("stname", CalendarNotesData.studentName[position]);
            intent.putExtra("stid", CalendarNotesData.studentId[position]);
            intent.putExtra("pickupaddress", CalendarNotesData.pickupAddress[position]);
            intent.putExtra("deliveryaddress", CalendarNotesData.deliveryAddress[position]);
            intent.putExtra("picklatitudes", CalendarNotesData.pickupLatitude[position]);
            intent.putExtra("picklongitudes", CalendarNotesData.pickupLongitude[position]);
            intent.putExtra("dellatitudes", CalendarNotesData.deliveryLatitude[position]);
            intent.putExtra("dellongitudes", CalendarNotesData.deliveryLongitude[position]);
            intent.putExtra("status", CalendarNotesData.status[position]);
            intent.putExtra("parentid", CalendarNotesData.parentId[position]);
            // These strings are updated by StudentLocationCallback on each fix that has a
            // location.
            intent.putExtra("currentLocationlat", activity.currentLatitude);
            intent.putExtra("currentLocationlong", activity.currentLongitude);
            activity.startActivity(intent);
            // finish removes the list from the back stack, so pressing Back on the details screen
            // does not return to it.
            activity.finish();
        } else {
            ((AppVariables) activity.getApplication()).showConnectionError(activity);
        }

    }
}
