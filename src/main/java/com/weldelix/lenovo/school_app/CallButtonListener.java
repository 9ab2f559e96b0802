/*
 * Handles a tap on the call button. Without CALL_PHONE permission it requests it with request code
 * 1 and stops, so the user must tap again after granting. With permission, it dials the activity's
 * stored number directly.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class CallButtonListener implements View.OnClickListener
{
    private DisplayActivity activity;

    CallButtonListener(DisplayActivity a)
    {
        activity=a;
    }

    @Override
    public final void onClick(View view)
    {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, "android.permission.CALL_PHONE")
                !=PackageManager.PERMISSION_GRANTED)
        {
            android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CALL_PHONE"}, 1);
            return;
        }
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        try
        {
            // The number is built as "tel:00", then the extension, then the phone; extension "44"
            // and phone "123456" give tel:0044123456.
            callIntent.setData(Uri.parse("tel:00"+activity.schoolExt+activity.phone));
            activity.startActivity(callIntent);
        }
        catch(Exception E)
        {
            // Any exception while building or starting the call shows this long toast instead.
            Toast.makeText(activity, "You cant make a call from this device",
                    Toast.LENGTH_LONG).show();
        }
    }
}
