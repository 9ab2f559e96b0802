package com.weldelix.lenovo.school_app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;

import com.weldelix.lenovo.school_app.helpers.SettingsPromptCallback;

/**
 * Tells whether the device's location is switched off and asks the user to switch it on.
 */
public final class LocationHelper {
    public Context context;

    public LocationHelper(Activity activity) {
        this.context = activity;
    }

    /** True when neither the GPS nor the network provider is enabled. */
    public final boolean isLocationDisabled() {
        LocationManager manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        return !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Shows the prompt; its button runs the callback. */
    public final void showAlertDialog(Activity activity, String title, String message,
                                      final SettingsPromptCallback callback, String buttonText, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onAccept();
            }
        });
        builder.create().show();
    }
}
