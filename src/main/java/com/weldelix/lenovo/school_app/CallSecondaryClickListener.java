/*
 * Calls the teacher number on the admin screen with the same permission request and 00-prefixed
 * dial string as the primary call listener, using teacherPhone in place of phone.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class CallSecondaryClickListener implements View.OnClickListener {
    private DisplayAdmin admin;

    CallSecondaryClickListener(DisplayAdmin displayAdmin) {
        this.admin = displayAdmin;
    }

    @Override
    public final void onClick(View v) {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this.admin, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
            android.support.v4.app.ActivityCompat.requestPermissions(this.admin, new String[]{"android.permission.CALL_PHONE"}, 1);
        } else {
            try {
                // For example, schoolExt 12 and teacherPhone 678 give tel:0012678; any exception
                // while starting the call falls to the toast below.
                this.admin.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:00" + this.admin.schoolExt + this.admin.teacherPhone)));
            } catch (Exception e) {
                Toast.makeText(this.admin, "You cant make a call from this device", Toast.LENGTH_LONG).show();
            }
        }
    }
}
