/*
 * Opens the system location-source settings from the driver activity when the user accepts the
 * prompt it is passed to; it holds no other state.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.provider.Settings;

import com.weldelix.lenovo.school_app.helpers.SettingsPromptCallback;

final class LocationSettingsRedirect implements SettingsPromptCallback {
    private final DriverActivity activity;

    LocationSettingsRedirect(DriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAccept() {
        this.activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
