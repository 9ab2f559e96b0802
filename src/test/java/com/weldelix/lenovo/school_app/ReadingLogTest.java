/*
 * Robolectric tests for the weekly reading log, first as parent Mona and then as teacher Adel. The
 * parent picks a child and a week number, reads the week's status in an alert, then opens
 * ReadingLog. There she fills the days, draws a signature and saves, and Bookdetails holds the
 * book's description and a drawing. The teacher closes weeks for classes, sets this week's log,
 * and reviews and grades a log. The setting and saraLog helpers put rows into reading_log_settings
 * and reading_logs before the screens fetch them. ReadingLog's flag shows how it opened: "1" for
 * an open week, "0" for a closed one, "3" for a week with no setting, "2" for the teacher's
 * review.
 */
package com.weldelix.lenovo.school_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.TimeoutError;
import com.cloud.paper.school_app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The parent's weekly reading log and book details, the teacher's reading-log screens. */
public class ReadingLogTest extends SchoolTestBase {

    /**
     * JUnit runs this before every test in the class, so each one starts with the shared-storage
     * root in place.
     */
    @Before
    public void device() {
        // a device has its shared storage; the app makes its DigitSign folder in it
        Environment.getExternalStorageDirectory().mkdirs();
    }

    private void setting(String classname, String num, String status, String thisWeek) throws Exception {
        // status "1" is an open week and "0" a closed one; is_this_week "1" marks the class's
        // current week.
        table("reading_log_settings").put(new JSONObject().put("schoolusername", "river").put("classname", classname)
                .put("num", num).put("status", status).put("is_this_week", thisWeek));
    }

    /** Sara's written log of week 3. */
    private void saraLog() throws Exception {
        // A day reads book-from page-to page, as "Frogs-1-12"; "--" is an unfilled day and "null"
        // is a day the screen leaves empty.
        table("reading_logs").put(new JSONObject().put("schoolusername", "river").put("stid", "11").put("num", "3")
                .put("sun", "Frogs-1-12").put("mon", "null").put("tue", "--").put("wed", "--").put("thu", "--")
                .put("fri", "--").put("sat", "--").put("sig", "null").put("desc", "A frog in a pond")
                .put("charatxt", "Frog").put("imgtxt", "null").put("grade", "2999.000"));
    }

    /** Draws a stroke on the pad, once it is on the screen, as a finger would. */
    private static void draw(View pad) {
        // Running the main looper first lets the pad be laid out before it gets touches.
        ShadowLooper.idleMainLooper();
        // All three events share the down time t, forming one stroke from (20,20) through (60,45)
        // to (100,30), with 10 ms between events.
        long t = SystemClock.uptimeMillis();
        pad.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 45, 0));
        pad.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 30, 0));
    }

    /** Parent Mona from the app's start to the reading log chooser. */
    private Choosereadinglog chooser() {
        ParentActivity parent = signIn("River", "Mona", "mona1", ParentActivity.class);
        // The chooser's child spinner is filled from the stored children list, so this wait comes
        // before any selection.
        waitFor("the parent's children", () -> prefs().getString("userstudents", "").contains("Sara"));
        click(parent, R.id.button3);
        gradestypeparent type = follow(parent, gradestypeparent.class);
        select((Spinner) type.findViewById(R.id.Studentname), "Reading log");
        press(type, "Go");
        return follow(type, Choosereadinglog.class);
    }

    /** The chooser with child and week chosen and the check's dialog up. */
    private Choosereadinglog checkWeek(String child, String num) {
        Choosereadinglog choose = chooser();
        select(choose.studentSpinner, child);
        choose.readingLogNumInput.setText(num);
        press(choose, "Go");
        // Pressing Go asks the server for the week's status, which arrives as an alert.
        waitForAlert("the week's status");
        return choose;
    }

    private ReadingLog openWeek(Choosereadinglog choose) {
        // Accepting the status alert opens the week, and reset drops it so a later alert() reads
        // the ReadingLog's own dialog, or null if it shows none.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
        return follow(choose, ReadingLog.class);
    }

    /** Teacher Adel from the app's start to the reading-log actions, then the screen of the given action. */
    private <T extends Activity> T teacherAction(String action, Class<T> screen) {
        // The teacher's path starts at the grades system with "Reading log" chosen, then the
        // action spinner picks which screen opens.
        ReadingLogAction actions = follow(gradesSystem("Reading log"), ReadingLogAction.class);
        select((Spinner) actions.findViewById(R.id.Studentname), action);
        press(actions, "Go");
        return follow(actions, screen);
    }

    @Test
    public void parentFillsSignsAndSavesTheWeek() throws Exception {
        setting("1A", "3", "1", "1");
        Choosereadinglog choose = checkWeek("Sara", "3");
        // The alert names the class's current week from its setting, here 3.
        assertEquals("this weak reading log is 3", alert());
        ReadingLog log = openWeek(choose);
        // Flag "1": the week is open, so the fields and the save button work.
        assertEquals("1", log.flag);
        // a request that times out brings an error without a message: a toast, and the screen stays
        new ErrorToastCallback(log).onErrorResponse(new TimeoutError());
        log.sundayText1.setText("Frogs");
        log.sundayStart.setText("1");
        log.sundayEnd.setText("12");
        log.mondayText1.setText("Frogs");
        log.mondayStart.setText("13");
        log.mondayEnd.setText("20");
        // R.id.button6 opens the signature pad; saveButton writes the drawing to signaturePath,
        // checked non-empty below.
        click(log, R.id.button6);
        draw(log.signatureView);
        log.saveButton.performClick();
        assertTrue(new File(log.signaturePath).length() > 0);
        // R.id.button4 uploads the week: Sunday goes as "Frogs-1-12", Monday as "Frogs-13-20", and
        // untouched days as "--".
        click(log, R.id.button4);
        assertEquals("Reading Log Uploaded Successfully", message(waitForAlert("the save's reply")));
        JSONObject saved = row("reading_logs", "stid", "11");
        assertEquals("3", saved.getString("num"));
        assertEquals("Frogs-1-12", saved.getString("sun"));
        assertEquals("Frogs-13-20", saved.getString("mon"));
        assertEquals("--", saved.getString("sat"));
        // The signature column holds a value once a drawing is uploaded.
        assertNotEquals("null", saved.getString("sig"));
    }

    @Test
    public void parentSavesTheBookDetails() throws Exception {
        setting("1A", "3", "1", "1");
        saraLog();
        ReadingLog log = openWeek(checkWeek("Sara", "3"));
        // The days arrive after the screen opens, so the test waits for Sunday's end page before
        // reading any field.
        waitFor("the week's days", () -> log.sundayEnd.getText().toString().equals("12"));
        assertEquals("Frogs", log.sundayText1.getText().toString());
        assertEquals("a day sent as null stays empty", "", log.mondayText1.getText().toString());
        press(log, "Book details");
        Bookdetails book = follow(log, Bookdetails.class);
        waitFor("the book's details", () -> book.descEdit.getText().toString().equals("A frog in a pond"));
        assertEquals("Frog", book.characterEdit.getText().toString());
        // Only the characters change; the description loaded from the row is saved back unchanged,
        // and the drawing fills imgtxt.
        book.characterEdit.setText("Frog, Fish");
        click(book, R.id.button6);
        draw(book.signatureView);
        book.saveButton.performClick();
        assertTrue(new File(book.signaturePath).length() > 0);
        click(book, R.id.button4);
        assertEquals("Reading Log Uploaded Successfully", message(waitForAlert("the save's reply")));
        JSONObject saved = row("reading_logs", "stid", "11");
        assertEquals("Frog, Fish", saved.getString("charatxt"));
        assertEquals("A frog in a pond", saved.getString("desc"));
        assertNotEquals("null", saved.getString("imgtxt"));
    }

    @Test
    public void closedWeeksAndMissingSignaturesAreRefused() throws Exception {
        // Week 3 is closed and week 4 is open and this week, both for 1A.
        setting("1A", "3", "0", "0");
        setting("1A", "4", "1", "1");
        // no child chosen: nothing is asked
        Choosereadinglog choose = chooser();
        choose.readingLogNumInput.setText("3");
        press(choose, "Go");
        // Without a chosen child the spinner's selected view gets an error and no check is sent.
        assertEquals("Please Choose an option", ((TextView) choose.studentSpinner.getSelectedView()).getError().toString());
        // a closed week opens read-only, overdue, here and in the book details
        select(choose.studentSpinner, "Sara");
        press(choose, "Go");
        // Asking for week 3 still reports 4, the week marked this week.
        assertEquals("this weak reading log is 4", message(waitForAlert("the week's status")));
        ReadingLog closed = openWeek(choose);
        // Flag "0": the week opens read-only with an overdue alert, save and signature disabled
        // and the day fields not focusable.
        assertEquals("0", closed.flag);
        assertEquals("this readinglog is overdue you cant update it ", alert());
        assertFalse(closed.findViewById(R.id.button4).isEnabled());
        assertFalse(closed.findViewById(R.id.button6).isEnabled());
        assertFalse(closed.sundayText1.isFocusable());
        // Clears the ReadingLog's overdue alert so the one read next comes from Bookdetails.
        ShadowAlertDialog.reset();
        press(closed, "Book details");
        Bookdetails book = follow(closed, Bookdetails.class);
        assertEquals("this readinglog is overdue you cant update it ", alert());
        assertFalse(book.findViewById(R.id.button4).isEnabled());
        assertFalse(book.findViewById(R.id.button6).isEnabled());
        // a week the teacher has not set is only shown
        ShadowAlertDialog.reset();
        choose.readingLogNumInput.setText("5");
        press(choose, "Go");
        waitForAlert("the week's status");
        ReadingLog unset = openWeek(choose);
        // Week 5 has no setting, so it opens with flag "3", save disabled and no alert at all.
        assertEquals("3", unset.flag);
        assertFalse(unset.findViewById(R.id.button4).isEnabled());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // an open week is not saved unsigned, nor its book details without a drawing
        choose.readingLogNumInput.setText("4");
        press(choose, "Go");
        waitForAlert("the week's status");
        ReadingLog open = openWeek(choose);
        click(open, R.id.button4);
        // An open week is refused without a signature, and its book details without a drawing;
        // nothing reaches reading_logs.
        assertEquals("please add parent signature first", alert());
        press(open, "Book details");
        Bookdetails openBook = follow(open, Bookdetails.class);
        click(openBook, R.id.button4);
        assertEquals("please add student draw about the book ", alert());
        assertEquals(0, table("reading_logs").length());
    }

    /** A week check answered without a status (a stale sign-in) or not at all (no network) shows no reading log. */
    @Test
    public void weekCheckWithAStaleSignInOrWithoutNetworkShowsNoReadingLog() throws Exception {
        Choosereadinglog choose = chooser();
        select(choose.studentSpinner, "Sara");
        choose.readingLogNumInput.setText("3");
        // Changing the stored password makes the server refuse the check, and that reply without a
        // status reads as "no reading log".
        row("users", "username", "Mona").put("userpass", "changed");
        press(choose, "Go");
        assertEquals("this weak reading log is no reading log", message(waitForAlert("the week's status")));
        ShadowAlertDialog.reset();
        server.stop();
        // With the server stopped the same text appears, so both failures look alike to the
        // parent.
        press(choose, "Go");
        assertEquals("this weak reading log is no reading log", message(waitForAlert("the week's status")));
    }

    @Test
    public void teacherClosesAWeekForClasses() throws Exception {
        setting("1A", "3", "1", "1");
        ReadingLogstatus status = teacherAction("Reading log status", ReadingLogstatus.class);
        status.recordNumberField.setText("3");
        select((Spinner) status.findViewById(R.id.spinner1), "Closed");
        click(status, R.id.all);
        // R.id.all fills every class as a comma-ended list, "1A,1B,".
        assertEquals("1A,1B,", status.classesField.getText().toString());
        click(status, R.id.search);
        assertEquals("successfully added", message(waitForAlert("the change's reply")));
        // Sending with "Closed" sets status "0" for both classes.
        assertEquals("0", row("reading_log_settings", "classname", "1A").getString("status"));
        assertEquals("0", row("reading_log_settings", "classname", "1B").getString("status"));
    }

    @Test
    public void teacherSetsThisWeeksLogAndTellsTheClass() throws Exception {
        setting("1A", "3", "1", "1");
        thisweakrl week = teacherAction("This week's reading log", thisweakrl.class);
        week.readingNumberInput.setText("4");
        week.classesInput.setText("1A,");
        click(week, R.id.search);
        AlertDialog reply = waitForAlert("the change's reply");
        assertEquals("successfully added", message(reply));
        // Setting the week also posts a message to the class, which may land after the reply,
        // hence the wait.
        waitFor("the class push", () -> table("messages").length() == 1);
        // The text holds two spaces before the number, as the code builds it.
        assertEquals("This weak Reading Log is  4", table("messages").getJSONObject(0).getString("text"));
        assertEquals("0", row("reading_log_settings", "num", "3").getString("is_this_week"));
        // Week 4 becomes this week and week 3 loses the mark.
        assertEquals("1", row("reading_log_settings", "num", "4").getString("is_this_week"));
        reply.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the success alert returns the teacher to TeacherActivity.
        assertEquals(TeacherActivity.class.getName(), nextStarted(week).getComponent().getClassName());
    }

    @Test
    public void teacherReviewsAndGradesALog() throws Exception {
        saraLog();
        Viewreadinglogs view = teacherAction("View reading logs", Viewreadinglogs.class);
        view.readingLogNumber.setText("3");
        select(view.classSpinner, "1A");
        waitFor("the class's students", () -> view.studentInput.getAdapter() != null);
        // The class's students fill an adapter in which Sara is at position 1.
        assertEquals("Sara", view.studentInput.getAdapter().getItem(1));
        click(view, R.id.search);
        waitFor("the class's logs", () -> view.listView.getAdapter() != null && view.listView.getAdapter().getCount() == 1);
        assertEquals("Sara", view.listView.getAdapter().getItem(0));
        // Clicking Sara's entry opens her log in review mode, flag "2", with the parent's save
        // disabled.
        view.listView.performItemClick(null, 0, 0);
        ReadingLog log = follow(view, ReadingLog.class);
        assertEquals("2", log.flag);
        waitFor("the week's days", () -> log.sundayText1.getText().toString().equals("Frogs"));
        assertFalse(log.findViewById(R.id.button4).isEnabled());
        press(log, "Book details");
        Bookdetails book = follow(log, Bookdetails.class);
        // In review mode R.id.button6 becomes "Add grade", whose dialog takes the grade in
        // R.id.input and sends it with R.id.ok.
        Button addGrade = (Button) book.findViewById(R.id.button6);
        assertEquals("Add grade", addGrade.getText().toString());
        addGrade.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("9");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("successfully changed", message(waitForAlert("the grade's reply")));
        assertEquals("9", row("reading_logs", "stid", "11").getString("grade"));
        server.stop(); // no network: the code's retry text
        addGrade.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input)).setText("8");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("oops! Please try again!", message(waitForAlert("the grade's reply")));
    }

    @Test
    public void teacherStatusChangeIsRefusedWithoutItsFieldsOrSignIn() throws Exception {
        ReadingLogstatus status = teacherAction("Reading log status", ReadingLogstatus.class);
        click(status, R.id.search);
        // The fields are checked in order: record number, then status spinner, then classes; each
        // send stops at the first empty one.
        assertEquals("Please Choose an option", status.recordNumberField.getError().toString());
        status.recordNumberField.setText("3");
        click(status, R.id.search);
        Spinner open = (Spinner) status.findViewById(R.id.spinner1);
        assertEquals("Please Choose an option", ((TextView) open.getSelectedView()).getError().toString());
        select(open, "Open");
        click(status, R.id.search);
        assertEquals("Please Choose an option", status.classesField.getError().toString());
        // No send passed the checks, so no setting row exists yet.
        assertEquals(0, table("reading_log_settings").length());
        // the sign-in has gone stale on the server (password changed elsewhere)
        row("users", "username", "Adel").put("userpass", "changed");
        // typing a class and taking its suggestion leaves the other classes to suggest
        takeSuggestion(status.classesField, "1B");
        assertEquals("[1A]", status.selectedClasses.toString());
        status.classesField.setText("1A,");
        click(status, R.id.search);
        // The stale password makes the server answer "please login again", and still no setting
        // row is written.
        assertEquals("please login again", message(waitForAlert("the change's reply")));
        assertEquals(0, table("reading_log_settings").length());
        server.stop(); // no network: the code's retry text
        click(status, R.id.search);
        assertEquals("oops! Please try again!", message(waitForAlert("the change's reply")));
    }
}
