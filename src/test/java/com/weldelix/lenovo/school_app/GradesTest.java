package com.weldelix.lenovo.school_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9, jobs 1 and 2: the teacher enters grades for a class and edits them later. */
public class GradesTest extends SchoolTestBase {

    /** The app's statics as a freshly started process has them (other tests run in this one). */
    @Before
    public void freshProcess() {
        CalendarNotesData.gradesStudentName = null;
        InputValidator.setLanguage("English");
    }

    /** Teacher Adel from the app's start to the grades screen, with a class chosen and its students loaded. */
    private Grades gradesOf(String classname) {
        TeacherActivity teacher = signIn("River", "Adel", "adel1", TeacherActivity.class);
        waitFor("the teacher's classes", () -> prefs().getString("userclass", "").contains("1A"));
        click(teacher, R.id.gradesSystem);
        Gradestype type = follow(teacher, Gradestype.class);
        select((Spinner) type.findViewById(R.id.Studentname), "Grades");
        press(type, "Go");
        Grades grades = follow(type, Grades.class);
        select(grades.classSpinner, classname);
        waitFor("the class's students", () -> grades.tableLayout.getChildCount() > 7);
        return grades;
    }

    /** An earlier grade set of class 1A: "Quiz 1" in Math out of 20, Sara 15. */
    private void seedQuiz() throws Exception {
        table("exams").put(new JSONObject().put("examid", "1").put("schoolusername", "river").put("classname", "1A")
                .put("subject", "Math").put("description", "Quiz 1").put("outof", "20").put("authorid", "103"));
        table("grades").put(new JSONObject().put("examid", "1").put("stid", "11").put("grade", "15"));
    }

    /** Chooses the item by its text, as a user would; the spinner tells its listener after layout. */
    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().equals(item))
                spinner.setSelection(i, false);
    }

    /** Presses the button that shows the text (the layouts wire these by android:onClick, without ids). */
    static void press(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals("one button " + text, 1, found.size());
        found.get(0).performClick();
    }

    /** Waits for the app's next alert on the screen (a progress spinner is an AlertDialog too: not that one). */
    static AlertDialog waitForAlert(String what) {
        waitFor(what, () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void teacherEntersGradesForAClass() throws Exception {
        Grades grades = gradesOf("1A");
        assertEquals("Sara", CalendarNotesData.gradesStudentName[0]);
        ((EditText) grades.findViewById(200)).setText("17");
        grades.subjectField.setText("Math");
        grades.descriptionField.setText("Quiz 1");
        click(grades, R.id.button4);
        Dialog outOf = ShadowDialog.getLatestDialog();
        ((EditText) outOf.findViewById(R.id.input)).setText("20");
        outOf.findViewById(R.id.ok).performClick();
        assertEquals("successfully added", message(waitForAlert("the upload's reply")));
        JSONObject exam = row("exams", "description", "Quiz 1");
        assertNotNull(exam);
        assertEquals("1A", exam.getString("classname"));
        assertEquals("20", exam.getString("outof"));
        assertEquals("17", row("grades", "stid", "11").getString("grade"));
    }

    @Test
    public void missingFieldsAndARepeatedExamAreRefused() throws Exception {
        seedQuiz();
        Grades grades = gradesOf("1A");
        grades.subjectField.setText("Math");
        click(grades, R.id.button4);
        assertEquals("required", grades.descriptionField.getError().toString());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.input));
        grades.descriptionField.setText("Quiz-1");
        click(grades, R.id.button4);
        assertEquals("Should contains letters or numbers only", grades.descriptionField.getError().toString());
        grades.descriptionField.setText("Quiz 1");
        click(grades, R.id.button4);
        Dialog outOf = ShadowDialog.getLatestDialog();
        outOf.findViewById(R.id.ok).performClick();
        assertEquals("required", ((EditText) outOf.findViewById(R.id.input)).getError().toString());
        ((EditText) outOf.findViewById(R.id.input)).setText("20");
        outOf.findViewById(R.id.ok).performClick();
        assertEquals("Already exist please change the description or  the subject", message(waitForAlert("the upload's reply")));
        assertEquals(1, table("exams").length());
    }

    @Test
    public void teacherEditsEarlierGrades() throws Exception {
        seedQuiz();
        Grades grades = gradesOf("1A");
        click(grades, R.id.button7);
        Oldgrades first = follow(grades, Oldgrades.class);
        // the grades screen left its students loaded: the list's first selection restarts this screen once
        Oldgrades old = follow(first, Oldgrades.class);
        waitFor("the class's grade sets", () -> old.classSpinner.getCount() == 2);
        assertEquals("Quiz 1-Math-Out Of 20", old.classSpinner.getItemAtPosition(1));
        select(old.classSpinner, "Quiz 1-Math-Out Of 20");
        waitFor("the set's grades", () -> old.tableLayout.getChildCount() == 2);
        TableRow sara = (TableRow) old.tableLayout.getChildAt(1);
        assertEquals("Sara", ((TextView) sara.getChildAt(0)).getText().toString());
        assertEquals("20", ((TextView) sara.getChildAt(2)).getText().toString());
        ((EditText) sara.getChildAt(1)).setText("18");
        click(old, R.id.button4);
        assertEquals("successfully updated", message(waitForAlert("the edit's reply")));
        assertEquals("18", row("grades", "stid", "11").getString("grade"));
    }
}
