/*
 * Screen for searching reading logs by class. onCreate reads the language from AppVariables and
 * the login and school values from the MyPref preferences. It then fills a class spinner from the
 * stored class list, a reading log number field offering 1 to 40, and a student field. search
 * checks the class and number, builds a GET URL to the school's getreadinglogsteacher.php with
 * those values and the stored credentials, and sends it with Volley, using ReadingLogsCallback and
 * ReadingLogsErrorCallback as its listeners. showReadingLogs turns a response into the list
 * adapter, and flipping the language switch stores the new language and restarts the activity.
 */
package com.weldelix.lenovo.school_app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Viewreadinglogs extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private Switch languageSwitch;
    String schoolDomain;
    String userId;
    String userName;
    String userPass;
    private String classString;
    String responseJson;
    AutoCompleteTextView readingLogNumber;
    AutoCompleteTextView studentInput;
    Spinner classSpinner;
    ListView listView;

    /**
     * Entries split from the stored class string; entry 0 is the "choose class" prompt added in
     * onCreate.
     */
    private List classChoices = null;
    private String language;
    private SharedPreferences prefs;
    /**
     * Choices for the reading log number field, 1 through 40.
     */
    private ArrayList<Integer> numbers = null;

    /**
     * Gets one map per class row, keyed "classname", each time loadClasses runs.
     */
    private ArrayList classMaps;
    String schoolUserName;
    String selectedStudentId;
    private List classNames;
    private JSONArray resultArray = null;
    /**
     * URL prefix for the reading log request, set by search just before the URL is built.
     */
    private static String currentPrefix;

    // Parses the reading log response and shows it in the list.
    static void showReadingLogs(Viewreadinglogs activity, String response) {
        // Parsing runs first because the adapter arguments on the next line are read from
        // CalendarNotesData's static fields.
        new CalendarNotesData(response).parseJSON();
        RecordListAdapter adapter = new RecordListAdapter(activity, CalendarNotesData.studentId,
                CalendarNotesData.studentName, CalendarNotesData.sunday, CalendarNotesData.monday,
                CalendarNotesData.tuesday, CalendarNotesData.wednesday, CalendarNotesData.thursday,
                CalendarNotesData.friday, CalendarNotesData.saturday, CalendarNotesData.signature,
                CalendarNotesData.character, CalendarNotesData.description, CalendarNotesData.studentPicture);
        activity.listView.setAdapter(adapter);
    }

    /**
     * Reads responseJson, so that field must hold the class reply before this is called. Each
     * row's "classname" goes into classNames, which then becomes the student field's suggestion
     * adapter. On a JSONException the stack trace is printed and the adapter is left unchanged.
     */
    protected final void loadClasses()
    {
        try {
            JSONObject jsonObj = new JSONObject(responseJson);
            resultArray = jsonObj.getJSONArray("result");
            classNames = new ArrayList();

            for (int index = 0; index < resultArray.length(); ++index) {
                JSONObject row = resultArray.getJSONObject(index);

                String className = row.getString("classname");

                HashMap map = new HashMap();
                map.put("classname", className);
                classMaps.add(map);

                ((AppVariables)this.getApplication()).dismissProgress();
                classNames.add(className);
                // In Arabic mode, element 0 is replaced by the prompt text; for rows "1A" and "2B"
                // the list becomes the prompt and "2B", so the first class name is not offered.
                if (language.equals("Arabic")) {
                    classNames.set(0, "اختر الطالب");
                }
            }
            ArrayAdapter student_adapter =
                    new ArrayAdapter(this,
                            android.R.layout.simple_spinner_item, classNames);
            student_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            studentInput.setAdapter(student_adapter);
        } catch(JSONException localJSONException1) {
            localJSONException1.printStackTrace();
        }
    }

    /**
     * Picks the home screen from the stored role: parent, teacher, driver or manager. For any
     * other role, including an empty one, intent is still null when startActivity is called.
     */
    public void home(View view) {
        String role = this.prefs.getString("userrole", "");
        Intent intent = null;

        if (role.equals("parent")) {
            intent = new Intent(this, ParentActivity.class);
        }

        if (role.equals("teacher")) {
            intent = new Intent(this, TeacherActivity.class);
        }

        if (role.equals("driver")) {
            intent = new Intent(this, DriverActivity.class);
        }

        if (role.equals("manager")) {
            intent = new Intent(this, ManagerActivity.class);
        }

        startActivity(intent);
    }

    /**
     * The new language is saved in AppVariables and the activity is finished and started again, so
     * onCreate runs with the new language.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Intent intent = new Intent(Viewreadinglogs.this, Viewreadinglogs.class);

        TextView textView = (TextView) findViewById(R.id.onOff);

        if (isChecked) {
            textView.setText("AR");
            ((AppVariables)getApplication()).setLanguage("Arabic");
            finish();
            startActivity(intent);
        }
        else if (!isChecked) {
            textView.setText("EN");
            ((AppVariables)getApplication()).setLanguage("English");
            finish();
            startActivity(intent);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewreadinglogs);

        // The language is read before any view is set up, because the switch state, the class
        // prompt and the Arabic hints all depend on it.
        this.language = ((AppVariables)getApplication()).getLanguage();
        boolean result = language.equals("English");

        if (result)
            setContentView(R.layout.activity_viewreadinglogs);
        else {
            setContentView(R.layout.activity_viewreadinglogs);
        }

        ActionBar actionbar = getSupportActionBar();

        actionbar.setCustomView(R.layout.switch_layout);
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

        this.languageSwitch = ((Switch)findViewById(R.id.actionbar_switch));
        TextView textView = (TextView)findViewById(R.id.onOff);

        this.languageSwitch.setTextOff("AR");
        this.languageSwitch.setTextOn("EN");

        if (result) {
            this.languageSwitch.setChecked(false);
            textView.setText("EN");
        } else {
            this.languageSwitch.setChecked(true);
            textView.setText("AR");
        }

        // The listener is attached only after setChecked, so setting the initial state does not
        // trigger onCheckedChanged and restart the screen in a loop.
        this.languageSwitch.setOnCheckedChangeListener(this);

        Context context = getApplicationContext();
        this.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        this.prefs.edit();

        classMaps = new ArrayList();

        schoolDomain = prefs.getString("schooldomain", "");
        userId = prefs.getString("userid", "");

        userName = prefs.getString("username", "");

        userPass = prefs.getString("userpass", "");
        classString = prefs.getString("userclass", "");

        // The prompt is joined with "-" so that the split below makes it entry 0. For a userclass
        // of "1A-2B", the list becomes "Choose class", "1A", "2B".
        if(language.equals("English")){
        classString = "Choose class-" + classString;}

        else{
            classString = "اختر الصف-" + classString;
        }

        schoolUserName = prefs.getString("schoolusername", "");

        classSpinner = (Spinner) findViewById(R.id.spinner1);
        numbers = new ArrayList<Integer>();

        for (int i = 0; i < 40; i++) {
            numbers.add(i + 1);
        }

        readingLogNumber = (AutoCompleteTextView) findViewById(R.id.spinner2);

        ArrayAdapter<Integer> number_adapter =
                new ArrayAdapter<Integer>(this,
                        android.R.layout.simple_spinner_dropdown_item, numbers);

        readingLogNumber.setAdapter(number_adapter);
        View.OnClickListener numberS = new ReadingLogsDropdownListener(Viewreadinglogs.this);
        readingLogNumber.setOnClickListener(numberS);

        studentInput = (AutoCompleteTextView) findViewById(R.id.spinner3);
        View.OnClickListener students = new ReadingLogsSecondDropdownListener(Viewreadinglogs.this);
        studentInput.setOnClickListener(students);


        // The list is copied into a LinkedList because the list from Arrays.asList has a fixed
        // size.
        classChoices = new LinkedList(Arrays.asList(classString.split("-")));
        ArrayAdapter classChoices_adapter =
                new ArrayAdapter(this,
                        android.R.layout.simple_spinner_dropdown_item,
                        classChoices);
        classSpinner.setAdapter(classChoices_adapter);
        AdapterView.OnItemSelectedListener classChoiceSelection = new ReadingLogsClassSelectedListener(Viewreadinglogs.this);
        classSpinner.setOnItemSelectedListener(classChoiceSelection);

        listView = (ListView)findViewById(R.id.listView);
        AdapterView.OnItemClickListener listener = new ReadingLogItemClickListener(Viewreadinglogs.this);
        listView.setOnItemClickListener(listener);


        if (language.equals("Arabic")) {
            readingLogNumber.setHint("اختر رقم سجل القراءه");
            studentInput.setHint("اختر الطالب");
            TextView search = (TextView)findViewById(R.id.search);
            search.setText("ابحث");
        }
    }
    /**
     * Runs only when the class spinner and the reading log number both pass validation; the
     * student name is sent as typed, even when empty.
     */
    public void search(View view) {

        boolean spinnerCheck = InputValidator.validateSpinner(classSpinner);

        boolean canSubmit = (spinnerCheck) && InputValidator.validateDropdown(readingLogNumber);

        if (canSubmit) {
            boolean available = ((AppVariables)getApplication()).isNetworkAvailable();

            if (available) {
                currentPrefix = schoolDomain + "/php/getreadinglogsteacher.php?classname=";

                String url = null;
                try {
                    // A fresh random code is fetched for each request and appended as the random
                    // parameter.
                    String code = AppVariables.randomCode();

                    // The class name, user name, password and student name are URL-encoded; the
                    // code, schoolUserName and number are sent as they are. Example: class "Grade
                    // 1" and number 3 give ...classname=Grade+1&random=...&num=3&...
                    url = currentPrefix + URLEncoder.encode(classSpinner.getSelectedItem().toString().trim(), "UTF-8") +
                            "&random=" + code.toString().trim() + "&initial=" + schoolUserName.toString().trim() +
                            "&num=" + readingLogNumber.getText().toString().trim() +
                            "&username=" + URLEncoder.encode(userName.toString().trim(), "UTF-8") + "&userpass=" + URLEncoder.encode(userPass.trim(), "UTF-8") +
                            "&studentname=" + URLEncoder.encode(studentInput.getText().toString().trim(), "UTF-8");
                }

                catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported by Java, so this branch is not reached in
                    // practice; if it were, url would stay null.
                    e.printStackTrace();
                }

                // A new request queue is created for each search; the reply goes to
                // ReadingLogsCallback and failures go to ReadingLogsErrorCallback.
                StringRequest compoundRequest =
                        new StringRequest(url, new ReadingLogsCallback(Viewreadinglogs.this), new ReadingLogsErrorCallback(Viewreadinglogs.this));
                Volley.newRequestQueue(Viewreadinglogs.this, null).add(compoundRequest);
            } else {
                ((AppVariables)getApplication()).showConnectionError(Viewreadinglogs.this);
            }
        }
    }
}
