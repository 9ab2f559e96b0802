/*
 * Robolectric tests for calendar notes. Some tests seed rows into the fixture's notes table, sign
 * in as a parent, teacher or manager, walk the chooser screens to a calendar, tap a day and
 * compare the notes dialog's text. Others add a note through the date-and-time dialog and check
 * the stored rows, the pushed message and the refusal texts. The day helpers all work on the
 * current month, so a seeded row (stored), a calendar key (day) and a grid tap (tapDay) refer to
 * the same day. Navigation has to run in the order signIn, click, choose, follow, because each
 * step returns the screen the previous one started.
 */
package com.weldelix.lenovo.school_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cloud.paper.school_app.R;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** School and class calendars, teacher and manager notes. */
public class CalendarNotesTest extends SchoolTestBase {

    /** The stored form of day {@code day} of the current month. */
    static String stored(int day) {
        // Year and month come from the current clock, so seeded rows fall in the month the
        // calendar opens on. The day is not checked against the month's length; it is formatted as
        // given.
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1: for day 5 with MONTH returning 2, the result
        // reads yyyy-03-05 00:00:00. Locale.US keeps the digits ASCII whatever the default locale
        // is.
        return String.format(Locale.US, "%04d-%02d-%02d 00:00:00", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, day);
    }

    /** A stored note as "scope classname event date time". */
    private static String stored(JSONObject note) throws Exception {
        // Fields are joined in the order note() writes them. A school note has an empty classname,
        // which leaves two spaces after the scope, as the manager test expects. getString throws
        // if a key is absent.
        return note.getString("scope") + " " + note.getString("classname") + " " + note.getString("event") + " "
                + note.getString("date") + " " + note.getString("time");
    }

    /** A notes row of River School on day {@code day} of the current month. */
    private void note(String scope, String classname, String event, int day) throws Exception {
        // The id is the current row count plus one, as a string, so the rows seeded in one test
        // get "1", "2" and so on. Time and author are fixed, which is why every expected dialog
        // text contains 9:30 AM.
        table("notes").put(new JSONObject().put("id", String.valueOf(table("notes").length() + 1))
                .put("schoolusername", "river").put("scope", scope).put("classname", classname).put("event", event)
                .put("date", stored(day)).put("time", "9:30 AM").put("authorid", "105"));
    }

    /**
     * Only the day of month changes; the hour and minute stay at the current time. Calendar is
     * lenient by default, so a day past the month's end rolls into the next month.
     */
    private static Date day(int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    /**
     * A tap is a swipe whose start and end x are the same point.
     */
    private static void tap(View view, float x, float y) {
        swipe(view, x, x, y);
    }

    private static void swipe(View view, float fromX, float toX, float y) {
        // Down and up share one timestamp, so the gesture takes no time.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, y, 0));
        // Idling runs the click or fling handlers posted to the main looper before the caller
        // checks results.
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the notes on the calendar, taps the day where the stand-in draws it; returns the notes dialog's text. */
    static String tapDay(final CompactCalendarView view, int day) {
        final Date date = day(day);
        // Notes reach the calendar later than the screen opens. Tapping before the date has events
        // would not show that day's notes.
        waitFor("the notes of day " + day, () -> !view.getEvents(date).isEmpty());
        Calendar first = Calendar.getInstance();
        first.setTime(view.getFirstDayOfCurrentMonth());
        // Cell index = days between Sunday and the weekday of the 1st, plus day - 1. For example,
        // a month starting on Wednesday (DAY_OF_WEEK 4) gives offset 3, so day 12 is cell 14.
        int cell = (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) + day - 1;
        // The column is cell % 7 and the row is cell / 7; adding 0.5 aims at the cell's centre.
        // The +1 skips the top band, so the height is split into seven bands. Cell 14 lands in
        // column 0 at x = 0.5·w/7 and week row 2 at y = 3.5·h/7. Weeks are assumed to start on
        // Sunday.
        tap(view, (cell % 7 + 0.5f) * view.getWidth() / 7, (cell / 7 + 1.5f) * view.getHeight() / 7);
        // Reads the event text view of whichever dialog opened last, so the tap must have opened
        // the notes dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.event)).getText().toString();
    }

    /** Picks entry {@code position} of a chooser screen's spinner and presses its Go button. */
    static void choose(Activity chooser, int position) {
        ((Spinner) chooser.findViewById(R.id.Studentname)).setSelection(position);
        // Idling lets the spinner's selection reach its listener before Go is pressed.
        ShadowLooper.idleMainLooper();
        press(chooser, "Go");
    }

    /** Turns an android.widget.CalendarView to the current month (under Robolectric it starts at its clock's 1970) and taps the day on its grid. */
    private static void pickDate(CalendarView calendar, int day) {
        // Under Robolectric the widget's month and the real clock can differ. Setting the date
        // first makes the current month's page exist.
        Calendar now = Calendar.getInstance();
        calendar.setDate(now.getTimeInMillis());
        // The page for the new month is laid out only after the looper runs.
        ShadowLooper.idleMainLooper();
        // Calendar.MONTH is zero-based, the same convention as the month view's month field it is
        // compared with.
        View month = monthView(calendar, now.get(Calendar.YEAR), now.get(Calendar.MONTH));
        Rect cell = new Rect();
        // The month view's getBoundsForDay is reached by reflection; it fills cell with the day's
        // rectangle in that view's coordinates. Tapping its centre is then a tap on the day.
        ReflectionHelpers.callInstanceMethod(month, "getBoundsForDay",
                ClassParameter.from(int.class, day), ClassParameter.from(Rect.class, cell));
        tap(month, cell.exactCenterX(), cell.exactCenterY());
    }

    /**
     * Depth-first search for the first SimpleMonthView whose year and month fields match. It
     * returns null when no such page is in the hierarchy.
     */
    private static View monthView(View view, int year, int month) {
        if (view.getClass().getSimpleName().equals("SimpleMonthView") && (Integer) ReflectionHelpers.getField(view, "mYear") == year
                && (Integer) ReflectionHelpers.getField(view, "mMonth") == month)
            return view;
        // A leaf view fails the instanceof check, so the loop body never runs for it.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = monthView(((ViewGroup) view).getChildAt(i), year, month);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Position selects the chooser entry: 1 leads to adding a note and 2 to the earlier notes in
     * these tests.
     */
    private <T extends Activity> T teacherNotes(Class<T> screen, int position) {
        TeacherActivity teacher = signIn("River School", "Adel", "adel1", TeacherActivity.class);
        // The class-notes button is pressed only after sign-in has stored the teacher's classes in
        // preferences.
        waitFor("the teacher's classes", () -> prefs().getString("userclass", null) != null);
        click(teacher, R.id.classnotes);
        teacherclassnotetype type = follow(teacher, teacherclassnotetype.class);
        choose(type, position);
        return follow(type, screen);
    }

    /**
     * Same path as teacherNotes from the manager's home, without waiting for a stored class list.
     */
    private <T extends Activity> T managerNotes(Class<T> screen, int position) {
        ManagerActivity manager = signIn("River School", "Kareem", "kareem1", ManagerActivity.class);
        click(manager, R.id.calender);
        Managerclassnotetype type = follow(manager, Managerclassnotetype.class);
        choose(type, position);
        return follow(type, screen);
    }

    /** Writes the note in the add-note dialog and presses OK; returns the text of the reply's alert. */
    private static String saveNote(String text, int hour, int minute) {
        // The latest dialog must be the add-note dialog that pickDate opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(text);
        TimePicker time = dialog.findViewById(R.id.datePicker1);
        // The stored time is 12-hour: hour 0 minute 5 is saved as 12:05 AM, and hour 14 minute 5
        // as 2:05 PM.
        time.setHour(hour);
        time.setMinute(minute);
        dialog.findViewById(R.id.ok).performClick();
        // The reply comes from the server later; the helper waits for its alert and returns that
        // alert's message.
        return message(waitForAlert("the reply"));
    }

    @Test
    public void parentSchoolCalendarShowsTheNotesOfTheTappedDay() throws Exception {
        // Two school notes on different days: tapping day 12 shows only that day's note, in the
        // form scope, time, event, then a blank line.
        note("school", "", "Sports day", 12);
        note("school", "", "Trip", 20);
        ParentActivity parent = signIn("River School", "Mona", "mona1", ParentActivity.class);
        click(parent, R.id.calender);
        Classnotes notes = follow(parent, Classnotes.class);
        String shown = tapDay(notes.compactCalendarView, 12);
        assertEquals("School\n9:30 AM\nSports day\n\n", shown);
    }

    @Test
    public void parentClassCalendarShowsTheNotesOfTheChildrensClasses() throws Exception {
        // Three notes share day 5. Only the 1A class note shows on this class calendar, not the 1B
        // one or the school-wide one.
        note("class", "1A", "Math test", 5);
        note("class", "1B", "Art show", 5);
        note("school", "", "Holiday", 5);
        ParentActivity parent = signIn("River School", "Mona", "mona1", ParentActivity.class);
        click(parent, R.id.classnotes);
        classnotestype type = follow(parent, classnotestype.class);
        choose(type, 1);
        Classnotes notes = follow(type, Classnotes.class);
        assertEquals("1A\n9:30 AM\nMath test\n\n", tapDay(notes.compactCalendarView, 5));
    }

    @Test
    public void teacherAddsAClassNoteForTheChosenClassesAndTheirParentsArePushed() throws Exception {
        Addcalandernotes add = teacherNotes(Addcalandernotes.class, 1);
        // typing a class and taking its suggestion leaves the other classes to suggest
        takeSuggestion(add.classesView, "1B");
        // After 1B is taken from the suggestions, only 1A is left to suggest.
        assertEquals("[1A]", add.classList.toString());
        // All selects every class of the teacher, so one note row is saved per class, 1A first.
        click(add, R.id.all);
        pickDate((CalendarView) add.findViewById(R.id.IDcalendar), 14);
        // Hour 0 and minute 5 come back as 12:05 AM in both rows below.
        assertEquals("successfully added", saveNote("Parents meeting", 0, 5));
        assertEquals(2, table("notes").length());
        assertEquals("class 1A Parents meeting " + stored(14) + " 12:05 AM", stored(table("notes").getJSONObject(0)));
        assertEquals("class 1B Parents meeting " + stored(14) + " 12:05 AM", stored(table("notes").getJSONObject(1)));
        // One push message covers both classes; its classes array lists them in row order.
        waitFor("the class push", () -> table("messages").length() == 1);
        assertEquals("please check class event", table("messages").getJSONObject(0).getString("text"));
        assertEquals("[\"1A\",\"1B\"]", table("messages").getJSONObject(0).getJSONArray("classes").toString());
    }

    @Test
    public void addNoteRefusesAMissingClassOrTextAndShowsTheServersRefusal() throws Exception {
        Addcalandernotes add = teacherNotes(Addcalandernotes.class, 1);
        // Kept so the next checks can prove that no new dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();
        pickDate((CalendarView) add.findViewById(R.id.IDcalendar), 14);
        assertSame("no class: no note dialog", before, ShadowDialog.getLatestDialog());
        assertEquals("Please Choose an option", add.classesView.getError().toString());

        click(add, R.id.all);
        pickDate((CalendarView) add.findViewById(R.id.IDcalendar), 14);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // Empty text: OK marks the field, keeps the dialog open and sends no request, since no new
        // progress alert appears.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("required", ((EditText) dialog.findViewById(R.id.input)).getError().toString());
        assertTrue(dialog.isShowing());
        assertSame("no request", progress, ShadowAlertDialog.getLatestAlertDialog());

        // Changing the stored password makes the server refuse the note with a login message, and
        // no row is written.
        row("users", "username", "Adel").put("userpass", "changed");
        assertEquals("please login again", saveNote("Meeting", 9, 0));
        assertEquals(0, table("notes").length());

        server.stop(); // no network: the code's retry text
        // A fresh add-note dialog is opened for the attempt without a server.
        pickDate((CalendarView) add.findViewById(R.id.IDcalendar), 14);
        assertEquals("oops! Please try again!", saveNote("Meeting", 9, 0));
    }

    @Test
    public void teacherSeesTheEarlierNotesOfHisClasses() throws Exception {
        // The teacher's earlier notes include the 1B class note on day 8 but not the 2A one.
        note("class", "1B", "Quiz", 8);
        note("class", "2A", "Concert", 8);
        Oldcalandernotes old = teacherNotes(Oldcalandernotes.class, 2);
        assertEquals("1B\n9:30 AM\nQuiz\n\n", tapDay(old.calendarView, 8));
    }

    @Test
    public void managerAddsASchoolNoteWithoutClasses() throws Exception {
        Addcalandernotes add = managerNotes(Addcalandernotes.class, 1);
        // The manager's add screen hides the class field, and the note is saved once with an empty
        // class.
        assertEquals(View.INVISIBLE, add.classesView.getVisibility());
        pickDate((CalendarView) add.findViewById(R.id.IDcalendar), 16);
        assertEquals("successfully added", saveNote("Open day", 14, 5));
        assertEquals(1, table("notes").length());
        // The empty classname leaves two spaces between scope and event.
        assertEquals("school  Open day " + stored(16) + " 2:05 PM", stored(table("notes").getJSONObject(0)));
        // A school note saved by the manager sends no push message.
        assertEquals(0, table("messages").length());
    }

    @Test
    public void managerSeesTheEarlierSchoolNotes() throws Exception {
        // On day 3 only the school note shows, not the 1A class note.
        note("school", "", "Exams start", 3);
        note("class", "1A", "Reading", 3);
        Oldcalandernotes old = managerNotes(Oldcalandernotes.class, 2);
        assertEquals("School\n9:30 AM\nExams start\n\n", tapDay(old.calendarView, 3));
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // A right-to-left drag from 90% to 10% of the width turns the calendar to the next month.
        swipe(old.calendarView, old.calendarView.getWidth() * 0.9f, old.calendarView.getWidth() * 0.1f, 10);
        // %tb in Locale.US gives the next month's abbreviated English name, which is the label the
        // screen is expected to show.
        assertEquals(String.format(Locale.US, "%tb", next), old.monthLabel.getText().toString());
    }
}
