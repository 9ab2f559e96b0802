/*
 * Reacts to taps and month changes on the Oldcalandernotes calendar. A day tap gathers that day's
 * events into one text block and shows it in a cancelable, centred dialog whose two buttons both
 * only hide it. A month scroll logs, shows a toast and sets the month label from the calendar's
 * current first day.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.paper.school_app.R;

import java.util.Date;
import java.util.List;

final class CalendarEventListener2 implements com.github.sundeepk.compactcalendarview.CompactCalendarView.CompactCalendarViewListener {

    private Oldcalandernotes activity;

    CalendarEventListener2(Oldcalandernotes oldcalandernotes) {
        activity = oldcalandernotes;
    }

    @Override
    public final void onDayClick(Date date) {

        List < com.github.sundeepk.compactcalendarview.domain.Event > events = activity.calendarView.getEvents(date);
        String eventText = "";
        Log.d(activity.TAG, "Day was clicked: " + date + " with events " + events);
        // Each event's data string is split on '-' and shown as parts 1, 2, then 0, one per line,
        // with a blank line after each event; e.g. "a-b-c" adds "b\nc\na\n\n". Each data string
        // needs at least two dashes. With no events, the dialog shows empty text.
        for (int i = 0; i < events.size(); i++) {
            eventText += events.get(i).getData().toString().split("-")[1] + "\n" +
              events.get(i).getData().toString().split("-")[2] + "\n" + events.get(i).getData().toString().split("-")[0] + "\n\n";
        }
        // A new dialog is built on every tap, so nothing is kept between taps.
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.viewnote);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView event = (TextView) dialog.findViewById(R.id.event);
        // The title follows the activity's language: "Notes" for English, otherwise the escaped
        // non-English text.
        if (activity.language.equals("English")) {
            title.setText("Notes");
        } else {
            title.setText("\u0627\u0644\u0645\u0644\u0627\u062d\u0638\u0627\u062a");
        }
        event.setText(eventText);
        event.setMovementMethod(new ScrollingMovementMethod());
        Button ok = (Button) dialog.findViewById(R.id
          .ok);
        Button cancel = (Button) dialog.findViewById(R.id.cancle);
        ok.setOnClickListener(new NotesOkListener(this, dialog));
        cancel.setOnClickListener(new NotesCancelListener(this, dialog));
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
    }

    @Override
    public final void onMonthScroll(Date firstDayOfNewMonth) {

        Log.d(activity.TAG, "Month was scrolled to: " + firstDayOfNewMonth);
        Toast.makeText(activity, "Month was scrolled to: " + firstDayOfNewMonth, Toast.LENGTH_LONG).show();

        // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so token 1 after splitting on
        // spaces is the three-letter month abbreviation.
        String date = activity.calendarView.getFirstDayOfCurrentMonth().toString();
        String month = date.split(" ")[1];
        activity.monthLabel.setText(month);
    }
}
