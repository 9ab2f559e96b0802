/*
 * Handles taps and month changes on the Classnotes calendar. A day tap gathers the events stored
 * for that date, rewrites each event's data string as three lines and shows them in a scrollable
 * dialog whose two buttons both hide it. A month scroll logs the new month, shows a toast and sets
 * the month label from the calendar's current month.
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
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import java.util.Date;
import java.util.List;

final class CalendarEventListener implements CompactCalendarView.CompactCalendarViewListener

{

    /**
     * Owning screen; provides the calendar, the month label and the language setting.
     */
    private Classnotes activity;

    CalendarEventListener(Classnotes activity) {
        this.activity = activity;
    }

    @Override
    public final void onDayClick(Date date)
    {
        // An empty list still opens the dialog, with an empty body.
        List<Event> events = activity.compactCalendarView.getEvents(date);
        Log.d(Classnotes.TAG, "Day was clicked: " + date + " with events " + events);
        String eventText = "";
        for(int i=0;i<events.size();i++)
        {
            // The data string is split at "-" and reordered: "A-B-C" gives "B\nC\nA\n\n". At least
            // three parts are needed or indexing throws; parts after the third are dropped, and a
            // dash inside a part shifts the split.
            eventText += events.get(i).getData().toString().split("-")[1] + "\n" + events.get(i).getData().toString().split("-")[2] + "\n" + events.get(i).getData().toString().split("-")[0] + "\n\n";
        }
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.viewnote);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView body = (TextView) dialog.findViewById(R.id.event);
        // Only "English" gives the English title; any other language gets the Arabic title.
        title.setText(activity.language.equals("English")?"Notes":"الملاحظات");
        body.setText(eventText);
        body.setMovementMethod(new ScrollingMovementMethod());
        // if button is clicked, close the custom dialog
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancle = (Button) dialog.findViewById(R.id.cancle);
        ok.setOnClickListener(new DialogOkListener(this,dialog));
        cancle.setOnClickListener(new DialogCancelListener(this,dialog));
        // Gravity is set on the window attributes before show so the dialog opens centred.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();



    }

    @Override
    public final void onMonthScroll(Date firstDayOfNewMonth)
    {
        Log.d(Classnotes.TAG, "Month was scrolled to: " + firstDayOfNewMonth);
        Toast.makeText(activity,"Month was scrolled to: " + firstDayOfNewMonth,Toast.LENGTH_LONG).show();
        // Date.toString puts the weekday first, so token 1 is the three-letter month such as
        // "Mar". It is read from the calendar's current month, not from the callback argument.
        String month = activity.compactCalendarView.getFirstDayOfCurrentMonth().toString().split(" ")[1];
        activity.monthLabel.setText(month);

    }
}
