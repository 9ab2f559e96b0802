/*
 * Calls the primary number held on the admin screen, but asks for the CALL_PHONE permission first
 * when it is not granted; a click without the permission only makes that request and places no
 * call.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class CallPrimaryClickListener implements View.OnClickListener {
    private DisplayAdmin admin;

    CallPrimaryClickListener(DisplayAdmin displayAdmin) {
        this.admin = displayAdmin;
    }

    @Override
    public final void onClick(View v) {
        Intent callIntent;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this.admin, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
            android.support.v4.app.ActivityCompat.requestPermissions(this.admin, new String[]{"android.permission.CALL_PHONE"}, 1);
        } else {
            callIntent = new Intent(Intent.ACTION_CALL);
            try {
                // The dial string is tel:00 followed by schoolExt and phone, e.g. schoolExt 12 and
                // phone 345 give tel:0012345.
                callIntent.setData(Uri.parse("tel:00" + this.admin.schoolExt + this.admin.phone));
                this.admin.startActivity(callIntent);
            } catch (Exception e) {
                Toast.makeText(this.admin, "You cant make a call from this device", Toast.LENGTH_LONG).show();
            }
        }
    }
}
