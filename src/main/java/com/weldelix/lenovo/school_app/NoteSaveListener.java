/*
 * Saves a new calendar note from the add-note dialog. It requires non-empty text, writes the
 * picker's time as 12-hour text into the activity, and then, with a network available, adds the
 * event and hides the dialog.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

final class NoteSaveListener implements View.OnClickListener {

    private Addcalandernotes activity;
    private EditText textInput;
    private TimePicker timePicker;
    private Dialog dialog;

    NoteSaveListener(Addcalandernotes addcalandernotes, EditText editText, TimePicker timePicker, Dialog dialog) {
        activity = addcalandernotes;
        textInput = editText;
        this.timePicker = timePicker;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // eventType is assigned before the emptiness check, so it is set even when the input is
        // then rejected.
        activity.eventType = textInput.getText().toString();
        // Empty text marks the field with a "required" error in the activity's language and saves
        // nothing.
        if (textInput.getText() == null || textInput.getText().toString().isEmpty()) {
            //edittext is empty
            if (activity.language.equals("English")) {
                textInput.setError("required");
            } else {
                textInput.setError("\u0645\u0637\u0644\u0648\u0628");
            }
        } else {
            // Converts the 24-hour picker values: 0:05 gives "12:05 AM", 12:30 gives "12:30 PM",
            // 15:07 gives "3:07 PM"; minutes under 10 get a leading zero.
            int hour = timePicker.getCurrentHour();
            int minute = timePicker.getCurrentMinute();
            String am = "AM";
            if (hour >= 12) {
                am = "PM";
                if (hour > 12) hour = hour - 12;
            }
            if (hour == 0) hour = 12;
            activity.time = hour + ":" + (minute < 10 ? "0" : "") + minute + " " + am;

            // Without a network, the dialog stays open with its text and only the connection error
            // is shown.
            if (((AppVariables) activity.getApplication()).isNetworkAvailable()) {
                Addcalandernotes.addEvent(activity);
                dialog.hide();
            } else {
                ((AppVariables) activity.getApplication()).showConnectionError(activity);
            }
        }
    }
}
