/*
 * Opens the system location-source settings from the activity of the location callback it belongs
 * to, when the user accepts the turn-on-location prompt raised there.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.provider.Settings;

import com.weldelix.lenovo.school_app.helpers.SettingsPromptCallback;

final class LocationPromptCallback implements SettingsPromptCallback {
    private final LocationUpdateCallback3 parent;

    LocationPromptCallback(LocationUpdateCallback3 parent) {
        this.parent = parent;
    }

    @Override
    public final void onAccept() {
        this.parent.activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
