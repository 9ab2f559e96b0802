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
        Grades grades = follow(gradesSystem("Grades"), Grades.class);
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
