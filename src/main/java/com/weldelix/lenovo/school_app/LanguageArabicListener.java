/*
 * Switches the driver screen to Arabic when its switch is turned on: it stores the language
 * through setLanguage, gives each of the activity's menu items an Arabic title, checks the Arabic
 * switch and unchecks the English one held here.
 */
package com.weldelix.lenovo.school_app;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

final class LanguageArabicListener implements CompoundButton.OnCheckedChangeListener {
    private DriverActivity activity;
    private SwitchCompat englishSwitch;

    LanguageArabicListener(DriverActivity driverActivity, SwitchCompat switchCompat) {
        this.activity = driverActivity;
        this.englishSwitch = switchCompat;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked state acts; unchecking leaves the language and titles as they are.
        if (isChecked) {
            this.activity.setLanguage("Arabic");
            this.activity.studentsMenuItem.setTitle("الطلاب");
            this.activity.profileMenuItem.setTitle(" ملف السائق الشخصي");
            this.activity.arrivedMenuItem.setTitle("تم الوصول للمدرسة");
            this.activity.pickupMenuItem.setTitle("تم أخذ الطلاب من المدرسة");
            this.activity.arabicMenuItem.setTitle("العربية");
            this.activity.messagesMenuItem.setTitle("الرسائل والاشعارات");
            // setChecked notifies listeners only on a real change, so a switch already in the
            // wanted state fires nothing.
            this.activity.arabicSwitch.setChecked(true);
            this.englishSwitch.setChecked(false);
            this.activity.logoutMenuItem.setTitle("تسجيل الخروج");
        }
    }
}
