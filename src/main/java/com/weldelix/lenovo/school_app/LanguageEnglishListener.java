/*
 * Switches the driver screen to English when its switch is turned on, mirroring the Arabic
 * listener: setLanguage with English, English titles for each menu item, the Arabic switch
 * unchecked and the English one checked.
 */
package com.weldelix.lenovo.school_app;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

final class LanguageEnglishListener implements CompoundButton.OnCheckedChangeListener {
    private DriverActivity activity;
    private SwitchCompat englishSwitch;

    LanguageEnglishListener(DriverActivity driverActivity, SwitchCompat switchCompat) {
        this.activity = driverActivity;
        this.englishSwitch = switchCompat;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An uncheck is ignored, so turning this switch off on its own does not change the
        // language.
        if (isChecked) {
            this.activity.setLanguage("English");
            this.activity.studentsMenuItem.setTitle("Students");
            this.activity.messagesMenuItem.setTitle("Broad Cast Messages");
            this.activity.profileMenuItem.setTitle("Driver Profile");
            this.activity.arrivedMenuItem.setTitle("Arrived School");
            this.activity.arabicMenuItem.setTitle("Arabic");
            this.activity.pickupMenuItem.setTitle("Pick up from school");
            this.activity.arabicSwitch.setChecked(false);
            // Checking an englishSwitch that is already checked triggers no listener, since
            // setChecked fires only on a change.
            this.englishSwitch.setChecked(true);
            this.activity.logoutMenuItem.setTitle("logout");
        }
    }
}
