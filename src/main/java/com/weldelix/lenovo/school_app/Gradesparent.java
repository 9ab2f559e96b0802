/*
 * Shows a parent the grades of one chosen student. onCreate reads the school domain, login details
 * and the dash-separated student list from the "MyPref" preferences, fills the spinner and
 * attaches a StudentSelectListener. loadGrades builds the request URL from the selected spinner
 * text and the stored credentials and sends it through Volley, with response, error and
 * request-finished listeners that each get this activity. showGrades parses a response through
 * CalendarNotesData's static arrays and appends one row per entry to the table. home opens the
 * main screen for the stored user role.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class Gradesparent extends AppCompatActivity {
    String gradesUrl;
    Spinner studentSpinner;
    ArrayList<String> gradesDetailsList=new ArrayList<String>();
    private SharedPreferences prefs;
    String schoolDomain;
    String userName;
    String userPass;
    TableLayout gradesTable;
    private String studentsList;
    private String language;
    private TextView gradeLabel;
    private TextView descLabel;
    String schoolUsername;

    // Fills the table with one read-only row per parsed grade entry
    void showGrades(String response) {
        // parseJSON fills static arrays on CalendarNotesData, which the loop then reads; the
        // length of gradesStudentName sets the row count, so gradesGrade must have at least as
        // many entries.
        new CalendarNotesData(response).parseJSON();
        for (int i = 0; i < CalendarNotesData.gradesStudentName.length; i++) {
            TableRow row = new TableRow(this);
            TextView titleView = new TextView(this);
            titleView.setText(CalendarNotesData.gradesStudentName[i]);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(20.0F);
            row.addView(titleView);
            EditText gradeText = new EditText(this);
            gradeText.setText(CalendarNotesData.gradesGrade[i]);
            gradeText.setGravity(Gravity.CENTER_HORIZONTAL);
            // The grade sits in an EditText that is disabled and unfocusable, so it can only be
            // read.
            gradeText.setEnabled(false);
            gradeText.setFocusable(false);
            gradeText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            gradeText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Ids start at 200, so entry 0 gets 200 and entry 3 gets 203.
            gradeText.setId(i + 200);
            gradeText.setTextSize(20.0F);
            row.addView(gradeText);
            gradesTable.addView(row);
        }
    }

    // Requests the grades of the selected student from the school server
    void loadGrades() {
        gradesUrl = schoolDomain + "/php/getstudentgrades.php?classname=";
        String random = ((AppVariables) getApplication()).randomCode();
        String url;
        try {
            // The selected spinner text goes in as the classname parameter. Each value is
            // URL-encoded as UTF-8 except the random code, which is only trimmed.
            url = gradesUrl + URLEncoder.encode(studentSpinner.getSelectedItem().toString(), "UTF-8") + "&initial="
                    + URLEncoder.encode(schoolUsername.trim(), "UTF-8") + "&random=" + random.trim() + "&username="
                    + URLEncoder.encode(userName.toString().trim(), "UTF-8") + "&userpass="
                    + URLEncoder.encode(userPass.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            url = null;
        }
        // A new queue with a cleared cache, plus setShouldCache(false), makes each load go to the
        // server instead of reusing an earlier reply.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        StringRequest request = new StringRequest(url, new GradesparentResponseListener(this), new GradesparentErrorListener(this));
        request.setShouldCache(false);
        // Timeout 10000 ms, one retry, and a backoff multiplier of 1.0, so the retry keeps the
        // same 10 second timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        queue.add(request);
        queue.addRequestFinishedListener(new GradesparentCacheRefresher(this, queue, url));
    }

    public void home(View v){
        Intent intent = null;
        // The role comes from the "userrole" preference; parent, teacher, driver and manager each
        // map to their own activity.
        String user_role=prefs.getString("userrole","");
        if(user_role.equals("parent")) {
            intent = new Intent(this, ParentActivity.class);
        }
        else if(user_role.equals("teacher")) {
            intent = new Intent(this, TeacherActivity.class);
        }
        else if(user_role.equals("driver")) {
            intent = new Intent(this, DriverActivity.class);
        }
        else if(user_role.equals("manager")) {
            intent = new Intent(this, ManagerActivity.class);

        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradesparent);

        language = ((AppVariables) getApplication()).getLanguage().toString();

        gradesTable=(TableLayout)findViewById(R.id.tablelayout);
        studentSpinner=(Spinner)findViewById(R.id.spinner19);
        prefs=getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=prefs.edit();
        schoolDomain=prefs.getString("schooldomain","");
        userName=prefs.getString("username","");
        userPass=prefs.getString("userpass","");
        studentsList=prefs.getString("userstudents","");
        schoolUsername=prefs.getString("schoolusername","");

        LinkedList<String> studentsnedlist=new LinkedList<String>(Arrays.asList(studentsList.split("-")));
        gradeLabel = (TextView) findViewById(R.id.gradetxtv);
        descLabel = (TextView) findViewById(R.id.desctxtv);
        // The first spinner entry is a prompt, English by default and replaced by Arabic text when
        // the language is not English.
        String studentsListEn="Choose Student"+"-";
        String studentsListAr="Choose Student"+"-";
        if(language.equals("English")) {

            studentsListEn="Choose Student"+"-";
            studentsListAr="Choose Student"+"-";

        }
        else{
            gradeLabel.setText("العلامة");
            descLabel.setText("الوصف");
            studentsListEn="اختر الطالب"+"-";
            studentsListAr="اختر الطالب"+"-";

        }
        // Each stored entry is split on "_": part 1 goes into the En list and part 0 into the Ar
        // list, so "A_B-C_D" gives "Choose Student-B-D-". The isEmpty check matters because
        // "".split("-") yields one empty entry, and splitting that on "_" has no index 1.
        for(int i=0;!studentsList.isEmpty()&&i<studentsnedlist.size();i++)
        {
            studentsListEn+=studentsnedlist.get(i).toString().split("_")[1]+"-";
            studentsListAr+=studentsnedlist.get(i).toString().split("_")[0]+"-";
        }
        // split drops the trailing empty piece, so the spinner holds the prompt followed by one
        // name per student.
        LinkedList<String> studentsnedlistEn=new LinkedList<String>(Arrays.asList(studentsListEn.split("-")));
        ArrayAdapter mtAdapter;
        mtAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, studentsnedlistEn);
        studentSpinner.setAdapter(mtAdapter);
        ArrayList<String> gradesKeys=new ArrayList<String>();

        // A missing network only shows an error; setup still continues.
        if(!((AppVariables)getApplication()).isNetworkAvailable())
        {
            ((AppVariables)getApplication()).showConnectionError(Gradesparent.this);
        }
        studentSpinner.setOnItemSelectedListener(new StudentSelectListener(this));
        // An optional "studentname" extra preselects that student in the spinner.
        Bundle info=getIntent().getExtras();
        if(info!=null){
            String studentName=info.getString("studentname");
            ((AppVariables)getApplication()).selectSpinnerItem(studentSpinner,studentName);
        }
    }
}
