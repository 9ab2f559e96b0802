/*
 * Walks a teacher through entering, validating and editing class grades on the grades screens,
 * driving the real activities through the base class's helpers. Each test seeds the base class's
 * table rows where needed, reaches the screen with a class chosen, acts on its views, then checks
 * both the on-screen reply and the rows that ended up in the tables. The @Before method resets a
 * static name array that the grades screen reads and a previous test may have filled. The tests
 * rely on the grades and old-grades screens restarting themselves once after certain spinner
 * selections, so each restart is caught with a second follow.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The teacher enters grades for a class and edits them later. */
public class GradesTest extends SchoolTestBase {

    /** The app's statics as a freshly started process has them (other tests run in this one). */
    @Before
    public void freshProcess() {
        // Without this reset, names loaded by an earlier test in the same process would already be
        // present when the grades screen starts.
        CalendarNotesData.gradesStudentName = null;
    }

    /** Teacher Adel from the app's start to the grades screen, with a class chosen and its students loaded. */
    private Grades gradesOf(String classname) {
        Grades grades = follow(gradesSystem("Grades"), Grades.class);
        select(grades.classSpinner, classname);
        // The table only grows past seven children once the chosen class's student rows have been
        // added, so this waits until loading is done.
        waitFor("the class's students", () -> grades.tableLayout.getChildCount() > 7);
        return grades;
    }

    /** An earlier grade set of class 1A: "Quiz 1" in Math out of 20, Sara 15. */
    private void seedQuiz() throws Exception {
        seedExam("1", "Quiz 1", "Math", "20", "15");
    }

    private void seedExam(String examid, String description, String subject, String outof, String grade) throws Exception {
        // Each call adds one exam row for class 1A of school "river" written by author 103, plus a
        // single grade row for student 11 under the same examid.
        table("exams").put(new JSONObject().put("examid", examid).put("schoolusername", "river").put("classname", "1A")
                .put("subject", subject).put("description", description).put("outof", outof).put("authorid", "103"));
        table("grades").put(new JSONObject().put("examid", examid).put("stid", "11").put("grade", grade));
    }

    @Test
    public void teacherEntersGradesForAClass() throws Exception {
        Grades first = gradesOf("1B");
        // another class: the screen restarts once, onto that class's students
        select(first.classSpinner, "1A");
        Grades grades = follow(first, Grades.class);
        waitFor("the new class's students", () -> grades.tableLayout.getChildCount() > 7);
        // The first instance's table keeps its eight children, since the rows are filled into the
        // relaunched instance.
        assertEquals(8, first.tableLayout.getChildCount());
        // The relaunch happens once only; the new instance does not start yet another screen.
        assertNull(shadowOf(grades).getNextStartedActivity());
        assertEquals("Sara", CalendarNotesData.gradesStudentName[0]);
        ((EditText) grades.findViewById(200)).setText("17");
        grades.subjectField.setText("Math");
        grades.descriptionField.setText("Quiz 1");
        // Pressing save with subject and description filled opens a dialog asking for the out-of
        // value before anything is uploaded.
        click(grades, R.id.button4);
        Dialog outOf = ShadowDialog.getLatestDialog();
        ((EditText) outOf.findViewById(R.id.input)).setText("20");
        outOf.findViewById(R.id.ok).performClick();
        assertEquals("successfully added", message(waitForAlert("the upload's reply")));
        JSONObject exam = row("exams", "description", "Quiz 1");
        assertNotNull(exam);
        assertEquals("1A", exam.getString("classname"));
        assertEquals("20", exam.getString("outof"));
        // Student 11's grade row holds the value typed into the field.
        assertEquals("17", row("grades", "stid", "11").getString("grade"));
    }

    @Test
    public void missingFieldsAndARepeatedExamAreRefused() throws Exception {
        seedQuiz();
        Grades grades = gradesOf("1A");
        grades.subjectField.setText("Math");
        click(grades, R.id.button4);
        assertEquals("required", grades.descriptionField.getError().toString());
        // The missing description stops the save before the out-of dialog with its input field is
        // opened.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.input));
        grades.descriptionField.setText("Quiz-1");
        click(grades, R.id.button4);
        // A hyphen is refused by the description check, while a space is accepted.
        assertEquals("Should contains letters or numbers only", grades.descriptionField.getError().toString());
        grades.descriptionField.setText("Quiz 1");
        click(grades, R.id.button4);
        Dialog outOf = ShadowDialog.getLatestDialog();
        outOf.findViewById(R.id.ok).performClick();
        // Pressing OK with an empty out-of field sets an error on it and leaves the dialog open
        // for another try.
        assertEquals("required", ((EditText) outOf.findViewById(R.id.input)).getError().toString());
        ((EditText) outOf.findViewById(R.id.input)).setText("20");
        outOf.findViewById(R.id.ok).performClick();
        // The same description and subject as the seeded exam are refused; the expected text is
        // compared character for character, including its two spaces.
        assertEquals("Already exist please change the description or  the subject", message(waitForAlert("the upload's reply")));
        // Only the seeded exam row remains, so the refused upload added nothing.
        assertEquals(1, table("exams").length());
    }

    @Test
    public void teacherEditsEarlierGrades() throws Exception {
        seedQuiz();
        seedExam("2", "Quiz 2", "Science", "10", "8");
        Grades grades = gradesOf("1A");
        click(grades, R.id.button7);
        Oldgrades first = follow(grades, Oldgrades.class);
        // the grades screen left its students loaded: the list's first selection restarts this screen once
        Oldgrades old = follow(first, Oldgrades.class);
        // Three entries means the two seeded sets have arrived, with Quiz 1 at position 1 after
        // one leading entry.
        waitFor("the class's grade sets", () -> old.classSpinner.getCount() == 3);
        assertEquals("Quiz 1-Math-Out Of 20", old.classSpinner.getItemAtPosition(1));
        select(old.classSpinner, "Quiz 1-Math-Out Of 20");
        waitFor("the set's grades", () -> old.tableLayout.getChildCount() == 2);
        TableRow sara = (TableRow) old.tableLayout.getChildAt(1);
        assertEquals("Sara", ((TextView) sara.getChildAt(0)).getText().toString());
        // Column 0 holds the name, column 1 the grade and column 2 the out-of value.
        assertEquals("20", ((TextView) sara.getChildAt(2)).getText().toString());
        // a second set: the screen restarts once and shows that set
        select(old.classSpinner, "Quiz 2-Science-Out Of 10");
        Oldgrades second = follow(old, Oldgrades.class);
        waitFor("the second set's grades", () -> second.tableLayout.getChildCount() == 2);
        sara = (TableRow) second.tableLayout.getChildAt(1);
        assertEquals("8", ((TextView) sara.getChildAt(1)).getText().toString());
        assertEquals("10", ((TextView) sara.getChildAt(2)).getText().toString());
        assertNull(shadowOf(second).getNextStartedActivity());
        ((EditText) sara.getChildAt(1)).setText("9");
        click(second, R.id.button4);
        assertEquals("successfully updated", message(waitForAlert("the edit's reply")));
        assertEquals("9", row("grades", "examid", "2").getString("grade"));
        // Only exam 2's grade changed; exam 1 still holds its seeded 15.
        assertEquals("15", row("grades", "examid", "1").getString("grade"));
    }
}
