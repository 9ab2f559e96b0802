/*
 * Dials the owner's phone number, prefixed with "00" and schoolExt, when a view is clicked.
 * Without the CALL_PHONE permission the click only requests it with code 1, so a second click is
 * needed after granting. A failure to start the call shows a toast.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class PhoneCallListener implements android.view.View.OnClickListener {
    private Showdriversstudents owner;

    PhoneCallListener(Showdriversstudents owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this.owner, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
            android.support.v4.app.ActivityCompat.requestPermissions(this.owner, new String[]{"android.permission.CALL_PHONE"}, 1);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);

            try {
                // For ext "44" and phone "201" the call data is tel:0044201.
                intent.setData(Uri.parse("tel:" + "00" + this.owner.schoolExt + this.owner.phone));
                this.owner.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this.owner, "You cant make a call from this device", Toast.LENGTH_LONG).show();
            }
        }

    }
}
