/*
 * Lets a teacher enter grades for one class. The class spinner is filled from the stored
 * "userclass" list with a prompt entry first, and picking a class calls loadStudents, which
 * fetches the students. showStudents parses the response into the static arrays of
 * CalendarNotesData and adds one row per student with a numeric input. save reads those arrays and
 * rows back into dash-joined name and grade strings, then asks for the maximum grade in a dialog.
 * That dialog's listener and startGradesTask lead to UploadGradesTask. oldgrades opens the earlier
 * grades of the selected class.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class Grades extends android.support.v7.app.AppCompatActivity {

    private SharedPreferences prefs;
    String schoolDomain;

    String username;
    String userPass;

    String schoolUsername;
    Spinner classSpinner;
    private List classList;
    private String userClass;
    String language;
    TableLayout tableLayout;
    String studentNames;
    String gradeValues;
    EditText subjectField;
    EditText descriptionField;
    private TextView descriptionLabel;
    private TextView subjectLabel;
    private TextView classLabel;
    private TextView studentLabel;
    private TextView gradeLabel;
    private Button saveButton;
    private Button oldGradesButton;
    String classStudentsUrl;
    String gradeOutOf;
    String uploadUrl;

    public Grades() {
        new ArrayList<>();
        classList = null;
    }

    // Adds a row with the student name and a grade input for every student in the response.
    static void showStudents(Grades grades, String response) {
        // parseJSON fills the static CalendarNotesData.gradesStudentName that save later reads.
        // Rows therefore match only the most recently loaded response.
        new CalendarNotesData(response).parseJSON();
        for (int i = 0; i < CalendarNotesData.gradesStudentName.length; i++) {
            TableRow row = new TableRow(grades);
            TextView nameView = new TextView(grades);
            nameView.setText(CalendarNotesData.gradesStudentName[i]);
            nameView.setGravity(Gravity.CENTER);
            row.addView(nameView);
            EditText gradeInput = new EditText(grades);
            gradeInput.setHint("    grade   ");
            gradeInput.setGravity(Gravity.CENTER_HORIZONTAL);
            // Only the last grade input gets the Done action, and the others move to the next
            // field. For three students the ids are 200, 201 and 202, and id 202 gets Done.
            if (i == CalendarNotesData.gradesStudentName.length - 1) {
                gradeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                gradeInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            gradeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            gradeInput.setId(i + 200);
            row.addView(gradeInput);
            grades.tableLayout.addView(row);
        }
    }

    // Requests the students of the selected class without using the request cache.
    static void loadStudents(Grades grades) {
        // The stname parameter is left empty. Only the class name and the username are
        // URL-encoded.
        grades.classStudentsUrl = grades.schoolDomain + "/php/getclassstudents.php?classname=";
        String randomCode = ((AppVariables) grades.getApplication()).randomCode();
        String studentsUrl;
        try {
            studentsUrl = grades.classStudentsUrl
                    + URLEncoder.encode(grades.classSpinner.getSelectedItem().toString().trim(), "UTF-8")
                    + "&initial=" + grades.schoolUsername.trim() + "&random=" + randomCode.trim() + "&username="
                    + URLEncoder.encode(grades.username.toString().trim(), "UTF-8") + "&userpass="
                    + grades.userPass.trim() + "&stname=";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            studentsUrl = null;
        }
        com.android.volley.RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(grades);
        // The shared cache is cleared and this request is not cached, so every class selection
        // fetches a fresh list.
        queue.getCache().clear();
        com.android.volley.toolbox.StringRequest studentsRequest = new com.android.volley.toolbox.StringRequest(studentsUrl, new GradesResponseListener(grades),
                new GradesErrorListener(grades));
        studentsRequest.setShouldCache(false);
        // This allows a 10 second timeout with one retry and a backoff multiplier of 1.0.
        studentsRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 1, 1.0F));
        queue.add(studentsRequest);
        // GradesCacheRefresher is registered with the queue and the URL and is notified when
        // requests on this queue finish.
        queue.addRequestFinishedListener(new GradesCacheRefresher(grades, queue, studentsUrl));
    }

    static void startGradesTask(Grades grades) {
        // The task is started with a single null Bitmap as its only parameter.
        new UploadGradesTask(grades).execute(new Bitmap[]{null});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grades);
        language = ((AppVariables) getApplication()).getLanguage().toString();



        descriptionLabel = (TextView) findViewById(R.id.desctxtv);
        subjectLabel = (TextView) findViewById(R.id.subtxtv);
        classLabel = (TextView) findViewById(R.id.classtxtv);
        studentLabel = (TextView) findViewById(R.id.sttxtv);
        gradeLabel = (TextView) findViewById(R.id.grtxtv);
        saveButton = (Button) findViewById(R.id.button4);
        oldGradesButton = (Button) findViewById(R.id.button7);
        if(language.equals("Arabic")){
            descriptionLabel.setText("الوصف");
            subjectLabel.setText("المادة");
            classLabel.setText("الصف");
            studentLabel.setText("الطالب");
            gradeLabel.setText("العلامة");
            saveButton.setText("حفظ");
            oldGradesButton.setText("العلامات القديمة");


        }

        tableLayout = (TableLayout) findViewById(R.id.tablelayout);
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs.edit();


        schoolDomain = prefs.getString("schooldomain", "");
        prefs.getString("userid", "");
        username = prefs.getString("username", "");
        userPass = prefs.getString("userpass", "");
        userClass = prefs.getString("userclass", "");
        schoolUsername = prefs.getString("schoolusername", "");

        // A prompt is placed before the stored classes. For example, "5A-6B" becomes "Choose
        // class-5A-6B", and splitting on "-" gives the prompt, then "5A", then "6B". An empty
        // value leaves only the prompt, because split drops trailing empty strings.
        if(language.equals("English")) {
            userClass = "Choose class-" + userClass;
        }
        else{
            userClass = "اختر الصف-" + userClass;
        }

        classSpinner = (Spinner) findViewById(R.id.classname);

        classList = new LinkedList(Arrays.asList(userClass.split("-")));
        ArrayAdapter classAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                classList);
        classSpinner.setAdapter(classAdapter);


        descriptionField = (EditText) findViewById(R.id.description);
        descriptionField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        subjectField = (EditText) findViewById(R.id.subject);

        // Extras from a returning screen refill the description and subject and reselect the class
        // by name.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            descriptionField.setText(extras.getString("description"));
            subjectField.setText(extras.getString("subject"));
            ((AppVariables) getApplication()).selectSpinnerItem(classSpinner, extras.getString("classname"));
        }

        // The selection listener is set after the adapter and any preselection.
        classSpinner.setOnItemSelectedListener(new GradesSpinnerListener(this));

    }


    public void home(View v) {
        Intent i = null;
        String userRole = prefs.getString("userrole", "");
        if (userRole.equals("parent")) {
            i = new Intent(this, ParentActivity.class);
        } else if (userRole.equals("teacher")) {
            i = new Intent(this, TeacherActivity.class);
        } else if (userRole.equals("driver")) {
            i = new Intent(this, DriverActivity.class);
        } else if (userRole.equals("manager")) {
            i = new Intent(this, ManagerActivity.class);
        }

        startActivity(i);
    }


    public void oldgrades(View v) {
        // Old grades open only when validateSpinner accepts the current choice, and the selected
        // class name is passed as "classname".
        boolean classSpinnerCheck = InputValidator.validateSpinner(classSpinner);

        if (classSpinnerCheck) {
            Intent oldGrades = new Intent(this,
                    Oldgrades.class);
            oldGrades.putExtra("classname", classSpinner.getSelectedItem().toString());
            startActivity(oldGrades);
        }
    }


    public void save(View v) {
        if (InputValidator.validateLettersOrNumbers(descriptionField)
                && InputValidator.validateLettersOrNumbers(subjectField)) {
            // Both strings are rebuilt on each save, and each entry is followed by "-". For
            // example, names Ali and Sara give "Ali-Sara-", and grades 8 and 9.5 give "8-9.5-".
            studentNames = "";
            gradeValues = "";
            for (int j = 0; j < CalendarNotesData.gradesStudentName.length; j++) {
                studentNames = studentNames + CalendarNotesData.gradesStudentName[j] + "-";
            }
            // Student rows are read from child index 7 onward, so student j is expected at child 7
            // + j. The grade is the second view in that row.
            for (int j = 7; j < CalendarNotesData.gradesStudentName.length + 7; j++) {


                TableRow tableRow = (TableRow) tableLayout.getChildAt(j);
                TextView grades = (TextView) tableRow.getChildAt(1);
                String grade = grades.getText().toString();
                gradeValues = gradeValues + grade + "-";

            }

            // The dialog cannot be dismissed by back or outside taps. InputSubmitClickListener
            // receives the entered maximum and the dialog, and the cancel button only dismisses it
            // through GradesDialogDismissListener.
            final Dialog dialog = new Dialog(Grades.this);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.addgrade);
            final TextView title = (TextView) dialog
                    .findViewById(R.id.title);
            final EditText input = (EditText) dialog
                    .findViewById(R.id.input);
            if(language.equals("English")) {
                title.setText("Please add grade Out of");
            }
            else{
                title.setText("رجاء أدخل الحد الأعلى للعلامة");
                input.setHint("رجاء أدخل الحد الأعلى للعلامة");
            }

            Button ok = (Button) dialog.findViewById(R.id.ok);
            ok.setOnClickListener(new InputSubmitClickListener(this, input, dialog));

            Button cancle = (Button) dialog.findViewById(R.id.cancle);
            cancle.setOnClickListener(new GradesDialogDismissListener(this, dialog));


            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            dialog.show();


        }
    }


}
