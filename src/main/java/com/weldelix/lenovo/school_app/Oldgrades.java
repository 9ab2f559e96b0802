/*
 * Lets a teacher review and edit an earlier grade set. On start it reads the class, description
 * and subject from the launching intent and the stored login details, then, if online, runs
 * OldGradesFetchTask; populateClassSpinner later parses responseJson into spinner labels and
 * reselects the set named by description and subject. fetchGrades sends a Volley request answered
 * through GradesResultCallback, and buildGradeTable turns a grades response into one table row per
 * student using the static arrays in CalendarNotesData. save reads those same static arrays and
 * the table's rows, so both must list the same students in the same order.
 */
package com.weldelix.lenovo.school_app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Oldgrades extends AppCompatActivity {

    String schoolUsername;
    private SharedPreferences prefs;
    String schoolDomain;
    /**
     * One map per entry of the "result" array, keyed "classname"; unlike classNames, duplicates
     * are kept.
     */
    private ArrayList classList;
    /**
     * Spinner labels, built once per populateClassSpinner call; index 0 is treated as the prompt
     * position.
     */
    private List classNames;
    Spinner classSpinner;
    private JSONArray resultArray = null;
    /**
     * Must hold a JSON object with a "result" array before populateClassSpinner runs.
     */
    String responseJson;
    String username;
    String userPass;
    String baseUrl, language;
    String className;
    /**
     * studentNames and gradeValues are rebuilt by save as dash-joined strings; description and
     * subject come from the intent and are also sent in the grades URL.
     */
    String studentNames,gradeValues, subject,description;
    private TextView nameLabel, gradeLabel, outOfLabel;
    private Button saveButton;
    TableLayout tableLayout;
    String requestUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldgrades);
        language = ((AppVariables)this.getApplication()).getLanguage().toString();

        tableLayout = (TableLayout)findViewById(R.id.tablelayout);

        classSpinner = (Spinner) findViewById(R.id.spinner19);

        nameLabel = (TextView) findViewById(R.id.stnametxtv);
        gradeLabel = (TextView) findViewById(R.id.gradetxtv);
        outOfLabel = (TextView) findViewById(R.id.outofgradetxtv);
        saveButton = (Button) findViewById(R.id.button4);
        // Only the exact value "Arabic" replaces the layout's labels; any other language keeps
        // them.
        if(language.equals("Arabic")){
            nameLabel.setText("الاسم");
            gradeLabel.setText("العلامة");
            saveButton.setText("حفظ");
            outOfLabel.setText("الحد الأعلى");
        }
        // SharedPreferences settings retrieval
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        // get the intent that was used to create the activity
        Bundle gradeData = getIntent().getExtras();
        // Without extras these three stay null, yet fetchGrades encodes className and trims
        // description and subject, so they must be present before it runs.
        if(gradeData!=null){
            this.className = gradeData.getString("classname");
            this.description = gradeData.getString("description");
            this.subject = gradeData.getString("subject");
        }
        this.schoolDomain = prefs.getString("schooldomain", "");
        String userId = prefs.getString("userid", "");
        this.username = prefs.getString("username", "");
        this.userPass = prefs.getString("userpass", "");
        String userClass = prefs.getString("userclass", "");
        schoolUsername = prefs.getString("schoolusername", "");
        // Hashmap for classes
        classList = new ArrayList();

        // The progress dialog is shown only on the online path; populateClassSpinner dismisses it
        // while reading entries.
        if (((AppVariables)this.getApplication()).isNetworkAvailable()) {
            ((AppVariables)getApplication()).showProgress(this);
            // call background fetch task
            OldGradesFetchTask gradeFetch = new OldGradesFetchTask(this);
            gradeFetch.execute();
        }else{
            ((AppVariables)this.getApplication()).showConnectionError(this);
        }

        // Attached whether or not the fetch ran, so selections are still handled after a
        // connection error.
        classSpinner.setOnItemSelectedListener( new GradeSelectListener(this));

    }

    protected final void populateClassSpinner()
    {
        try {
            // A JSONException anywhere below is printed and stops the method, so the spinner gets
            // no new adapter.
            JSONObject resultObject = new JSONObject(this.responseJson);
            this.resultArray = resultObject.getJSONArray("result");

            this.classNames = new ArrayList<String>();

            for (int n = 0; n < this.resultArray.length(); n++) {
                // Get json object
                JSONObject json_data = this.resultArray.getJSONObject(n);
                String mainClassName = json_data.getString("classname");
                HashMap map = new HashMap();
                map.put("classname", mainClassName);
                this.classList.add(map);
                ((AppVariables)getApplication()).dismissProgress();
                // Labels are kept unique by source name: two entries "Quiz-Math" give one label.
                if (!this.classNames.contains(mainClassName)) {
                    if(this.language.equals("Arabic")){
                        this.classNames.add(mainClassName.replace("Out Of", "الحد الأعلى للعلامة"));
                    }else{
                        this.classNames.add(mainClassName);
                    }
                }


                // In Arabic mode index 0 is overwritten with the prompt on every pass, so the
                // first class label is replaced rather than pushed down.
                if(this.language.equals("Arabic")){

                    this.classNames.set(0,"اختر ");
                }

            }

            ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, this.classNames);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.classSpinner.setAdapter(spinnerArrayAdapter);
            // show the set that this screen was restarted for
            for (int n = 1; this.description != null && n < this.classNames.size(); n++) {
                String[] set = this.classNames.get(n).toString().split("-");
                if (set[0].equals(this.description) && set[1].equals(this.subject)) this.classSpinner.setSelection(n);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void buildGradeTable(String response)
    {
        // parse the response into the shared grade arrays
        new CalendarNotesData(response).parseJSON();
        // The parsed results live in static fields of CalendarNotesData and stay there for save to
        // read; rows are appended after whatever children the table already has.
        for (int i = 0; i < CalendarNotesData.gradesStudentName.length; i++) {
            TableRow row = new TableRow(this);

            TextView studentName = new TextView(this);
            studentName.setText(CalendarNotesData.gradesStudentName[i]);
            studentName.setGravity(Gravity.CENTER);
            row.addView(studentName);

            // each entry holds the grade and the maximum grade separated by "--"
            EditText gradeEdit = new EditText(this);
            // An entry such as "85--100" puts 85 in this editable field and 100 in the disabled
            // one; an entry without "--" makes index 1 out of range below.
            gradeEdit.setText(CalendarNotesData.gradesGrade[i].split("--")[0]);
            gradeEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            gradeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            gradeEdit.setGravity(Gravity.CENTER);
            // Ids start at 200, so student 0 gets 200 and student 1 gets 201; the maximum-grade
            // field reuses the same id.
            int id = i + 200;
            gradeEdit.setId(id);
            row.addView(gradeEdit);

            EditText outOfEdit = new EditText(this);
            outOfEdit.setText(CalendarNotesData.gradesGrade[i].split("--")[1]);
            outOfEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            outOfEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            outOfEdit.setGravity(Gravity.CENTER);
            // Only the grade is editable, and save reads only that second child of each row.
            outOfEdit.setEnabled(false);
            outOfEdit.setId(id);
            row.addView(outOfEdit);

            tableLayout.addView(row);
        }
    }

    void fetchGrades()
    {
        this.baseUrl = this.schoolDomain + "/php/getclassstudentsgrades.php?classname=";
        String key = ((AppVariables)this.getApplication()).randomCode();

        String getUrl = null;
        try {
            // className, username, description and subject are URL-encoded; initial, random and
            // userpass are only trimmed. If encoding threw, getUrl would stay null, but UTF-8 is
            // always available in Java.
            getUrl = this.baseUrl + URLEncoder.encode(this.className, "UTF-8")
                    +"&initial="+this.schoolUsername.trim()
                    +"&random="+key.trim()
                    +"&username="+URLEncoder.encode(this.username.toString().trim(), "UTF-8")
                    +"&userpass="+this.userPass.trim()
                    +"&description="+URLEncoder.encode(this.description.trim(), "UTF-8")
                    +"&subject="+URLEncoder.encode(this.subject.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A new queue per call, with its cache cleared and caching off for this request, so every
        // fetch goes to the server.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        StringRequest gradesRequest = new StringRequest(getUrl, new GradesResultCallback(this), new ToastErrorListener(this));
        gradesRequest.setShouldCache(false);
        // 10-second timeout, one retry, backoff multiplier 1.0, so the retry also waits up to 10
        // seconds.
        gradesRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        queue.add(gradesRequest);
        // Registered after the request is queued; the listener gets this queue and URL and is told
        // when requests in the queue finish.
        queue.addRequestFinishedListener(new CacheRefreshCallback2(this, queue, getUrl));
    }

    public void home(View view){
        // Only the roles parent, teacher, driver and manager produce an intent.
        String userrole = prefs.getString("userrole", "");
        Intent intent = null;
        if(userrole.equals("parent")){
            intent = new Intent(this, ParentActivity.class);
        }else if(userrole.equals("teacher")){
            intent = new Intent(this, TeacherActivity.class);
        }else if(userrole.equals("driver")){
            intent = new Intent(this, DriverActivity.class);
        }else if(userrole.equals("manager")){
            intent = new Intent(this, ManagerActivity.class);
        }
        startActivity(intent);
    }

    public void save (View view){

        // Nothing is collected unless InputValidator accepts the current spinner choice.
        if(InputValidator.validateSpinner(classSpinner)){
            this.studentNames="";
            this.gradeValues="";

            // join the student names
            for(int i=0; i<CalendarNotesData.gradesStudentName.length; i++)
            {
                // Names Ali and Sara give "Ali-Sara-", with a trailing dash after every name.
                studentNames += CalendarNotesData.gradesStudentName[i]+"-";
            }
            int size = CalendarNotesData.gradesStudentName.length;
            // Reads children 1 through size, one per student, leaving child 0 out of the grades.
            for(int i = 1; i<size+1; i++)
            {
                TableRow row  = (TableRow)tableLayout.getChildAt(i);
                // Child 1 is the grade EditText added in buildGradeTable; child 2 holds the
                // maximum.
                TextView grade = (TextView)row.getChildAt(1);
                String st = grade.getText().toString();
                gradeValues += st+"-";

            }
            GradesUpdateTask saveGrades = new GradesUpdateTask(this);
            // The task receives only a null Bitmap; the joined names and grades stay in this
            // activity's fields.
            saveGrades.execute((Bitmap) null);

        }
    }
}
