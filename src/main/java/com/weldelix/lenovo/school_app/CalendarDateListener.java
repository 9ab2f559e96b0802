package com.weldelix.lenovo.school_app;

import android.widget.CalendarView;

/**
 * date change listener for calendar
 */
final class CalendarDateListener implements CalendarView.OnDateChangeListener {

    private Addcalandernotes calendarActivity;

    CalendarDateListener(Addcalandernotes activity) {
        this.calendarActivity = activity;
    }
    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month,
                                    int dayOfMonth) {
        calendarActivity.date = year + "-" + String.valueOf(month + 1) + "-"
                + dayOfMonth + " 00:00:00";
        if (calendarActivity.userRole.equals("manager")) {
            //if user role is manager show dialog
            calendarActivity.showAddNoteDialog();
        }
        if (InputValidator.validateDropdown(calendarActivity.classesView)) {
            //if a class is selected show dialog
            calendarActivity.showAddNoteDialog();
        }
    }
}
