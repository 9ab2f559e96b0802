/*
 * Click handler that phones a teacher from DisplayActivity. It checks for the CALL_PHONE
 * permission first. Only when the permission is granted does it build a tel: URI from the
 * activity's schoolExt and teacherPhone fields and start a direct call.
 */
package com.weldelix.lenovo.school_app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

final class CallClickListener implements View.OnClickListener {

    private DisplayActivity activity;

    CallClickListener(DisplayActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // Without the permission it only asks for it, using request code 1. No call is placed
            // on this click, so the user has to tap again after granting.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            try {
                Intent callintent = new Intent(Intent.ACTION_CALL);
                // The dialled number is "00" plus the extension plus the phone. For example,
                // schoolExt "9" and teacherPhone "123" give tel:009123.
                callintent.setData(Uri.parse("tel:00" + activity.schoolExt + activity.teacherPhone));
                activity.startActivity(callintent);
            } catch (Exception e) {
                // Any exception from building or starting the call intent ends in a long toast
                // instead of a crash.
                Toast.makeText(activity, "You cant make a call from this device", Toast.LENGTH_LONG).show();
            }
        }
    }
}
