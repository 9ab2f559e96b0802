package com.weldelix.lenovo.school_app.helpers;

/**
 * Run when the user accepts a settings prompt of LocationHelper.
 */
public interface SettingsPromptCallback {
    void onAccept();
}
