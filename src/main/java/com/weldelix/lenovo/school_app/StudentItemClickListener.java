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
            intent.putExtra("stname", ServerResponseParser.studentName[position]);
            intent.putExtra("stid", ServerResponseParser.studentId[position]);
            intent.putExtra("pickupaddress", ServerResponseParser.pickupAddress[position]);
            intent.putExtra("deliveryaddress", ServerResponseParser.deliveryAddress[position]);
            intent.putExtra("picklatitudes", ServerResponseParser.pickupLatitude[position]);
            intent.putExtra("picklongitudes", ServerResponseParser.pickupLongitude[position]);
            intent.putExtra("dellatitudes", ServerResponseParser.deliveryLatitude[position]);
            intent.putExtra("dellongitudes", ServerResponseParser.deliveryLongitude[position]);
            intent.putExtra("status", ServerResponseParser.status[position]);
            intent.putExtra("parentid", ServerResponseParser.parentId[position]);
            intent.putExtra("currentLocationlat", activity.currentLatitude);
            intent.putExtra("currentLocationlong", activity.currentLongitude);
            activity.startActivity(intent);
            activity.finish();
        } else {
            ((AppVariables) activity.getApplication()).showConnectionError(activity);
        }

    }
}
