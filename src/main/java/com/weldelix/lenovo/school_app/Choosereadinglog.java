/*
 * Lets a user pick a student and a reading log number from 1 to 40, then sends both with the
 * stored credentials as a query to ReadingLogStatusTask. onCreate reads the credentials and the
 * 'userstudents' string from the 'MyPref' preferences and splits that string into matching lists
 * of IDs and names for the student spinner. When the activity is started with intent extras, the
 * spinner is hidden and the student ID comes from the 'name' extra instead. go checks the network
 * and the input before fetchReadingLog builds the query, and the language switch stores its choice
 * in AppVariables and relaunches the activity.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public  class  Choosereadinglog extends  AppCompatActivity implements CompoundButton.OnCheckedChangeListener  {
    Spinner studentSpinner;
    AutoCompleteTextView readingLogNumInput;
    private Switch languageSwitch;
    private SharedPreferences prefs;
    /**
     * Holds three different lists over time: the raw 'id_name' entries in onCreate, then the
     * spinner's display names, then in go the student IDs. fetchReadingLog indexes it by spinner
     * position, so go must rebuild it from studentIdsDisplay before fetching.
     */
    List studentList=null;
    private ArrayList readingLogNumbers=null;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Dash-separated strings that both begin with the prompt entry, so position 0 is the prompt
     * and position i+1 is the i-th student in each. This keeps a spinner position pointing at the
     * matching ID.
     */
    private String studentsRaw,studentIdsDisplay,
                studentNamesDisplay;
    String studentId,flag;

    String language;
    private String schoolUsername, username, userPass;
    String schoolDomain;



     String statusFlag;
     String statusUrl;
     String thisWeekLog;

    /**
     * The network is checked first. With intent extras the student is fixed, so no validation
     * runs; otherwise both the spinner choice and the reading log number must pass InputValidator.
     */
    public void go(View v)
    {
        AppVariables appVariables = (AppVariables)getApplication();
        if (appVariables.isNetworkAvailable())
        {
            if (getIntent().getExtras() != null)
            {
                fetchReadingLog();
            }
            else
            {
                if(InputValidator.validateSpinner(studentSpinner) && InputValidator.validateAlphanumeric(readingLogNumInput))  {

                    // Replaces the spinner's name list with the ID list. Both start with the same
                    // prompt, so for IDs 'Choose Student-12-15-', spinner position 2 selects '15'.
                    studentList =  new LinkedList(Arrays.asList(studentIdsDisplay.split("-")));
                    fetchReadingLog();
                }
            }

        }
        else
        {
            appVariables.showConnectionError(this);
        }


    }

    /**
     * Both branches send the same parameters and differ only in where the student ID comes from:
     * the 'name' extra or the ID list at the spinner's position. Only username and studentid are
     * URL-encoded; the other values are only trimmed.
     */
    private void fetchReadingLog()
    {
        String query=null;
        String randomCode = AppVariables.randomCode();
        try
        {
            if(getIntent().getExtras() != null)
            {
                query = "?readinglognum=" + readingLogNumInput.getText().toString().trim() +
                        "&username=" + URLEncoder.encode(username.toString().trim(), "UTF-8") +
                        "&userpass=" + userPass.trim() +
                        "&studentid=" + URLEncoder.encode(studentId, "UTF-8") +
                        "&initial=" + schoolUsername.trim() +
                        "&random=" + randomCode.trim();
            }
            else
            {
                query = "?readinglognum=" + readingLogNumInput.getText().toString().trim() +
                        "&username=" + URLEncoder.encode(username.toString().trim(), "UTF-8") +
                        "&userpass=" + userPass.trim() +
                        "&studentid=" + URLEncoder.encode(((String) studentList.get(studentSpinner.getSelectedItemPosition())).trim().toString().trim(), "UTF-8") +
                        "&initial=" + schoolUsername.trim() +
                        "&random=" + randomCode.trim();
            }
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // The finished query string is the task's single parameter, so all request data travels in
        // it.
        new ReadingLogStatusTask(this).execute(new String[]{query});
    }

    public void home(View v)
    {

        // The 'userrole' value chooses one of four home screens: parent, teacher, driver or
        // manager.
        String role = prefs.getString("userrole","");
        Intent intent=null;
        if(role.equals("parent"))
        {
            intent = new Intent(this, ParentActivity.class);
        }
        else if(role.equals("teacher"))
        {
             intent = new Intent(this, TeacherActivity.class);
        }
        else if(role.equals("driver"))
        {
            intent = new Intent(this, DriverActivity.class);
        }
        else if(role.equals("manager"))
        {
            intent = new Intent(this, ManagerActivity.class);
        }

        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {

        // Relaunching this same class makes onCreate run again, so hints, prompts and switch state
        // are rebuilt from the new language. The new intent carries no extras from the current
        // one.
        Intent intent = new Intent(this, Choosereadinglog.class);
        TextView t = (TextView)findViewById(R.id.onOff);

        if(isChecked) {
            t.setText("AR");

            ((AppVariables) this.getApplication()).setLanguage("Arabic");
            finish();
            startActivity(intent);

        }else if (!isChecked) {
            t.setText("EN");


            ((AppVariables) this.getApplication()).setLanguage("English");
            finish();
            startActivity(intent);


        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosereadinglog);
        studentSpinner   = (Spinner) findViewById(R.id.Studentname);
        readingLogNumInput = (AutoCompleteTextView) findViewById(R.id.readinglognum);
        // Read once here; it drives the hint, the switch state and the spinner prompts for the
        // whole lifetime of the activity.
        language =((AppVariables) this.getApplication()).getLanguage().toString();
        if(language.equals("Arabic")){
            readingLogNumInput.setHint("اختر رقم سجل القراءه");



        }
        ActionBar actionBar = getSupportActionBar();
        // add the custom view to the action bar
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView t = (TextView)findViewById(R.id.onOff);
        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");

        // A checked switch means Arabic, which matches how onCheckedChanged treats it; the onOff
        // text shows the current language code.
        if(language.equals("English")){
            languageSwitch.setChecked(false);
            t.setText("EN");
        }else{
            languageSwitch.setChecked(true);
            t.setText("AR");
        }

        // Attached after setChecked, so setting the initial state does not trigger a relaunch.
        languageSwitch.setOnCheckedChangeListener(this);

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        schoolDomain = prefs.getString("schooldomain", "");
        username = prefs.getString("username", "");
        userPass = prefs.getString("userpass","");
        // Expected as '-'-separated entries, each of the form 'id_name'.
        studentsRaw  = prefs.getString("userstudents", "");
        schoolUsername = prefs.getString("schoolusername", "");

       if(language.equals("Arabic")){

        }

        readingLogNumbers = new ArrayList();

        if(! studentsRaw.isEmpty() && ((studentsRaw != null) &&(studentsRaw!= ""))){
            studentList =  new LinkedList(Arrays.asList(studentsRaw.split("-")));

            if(language.equals("English")){
                studentNamesDisplay = "Choose Student-";
                studentIdsDisplay= "Choose Student-";
            }else{
                studentNamesDisplay = "اختر الطالب-";
                studentIdsDisplay= "اختر الطالب-";
            }
            if(studentList.size()>0){
                for(int i=0;i<studentList.size();i++){
                    // For 'userstudents' = '12_A-15_B', the names become 'Choose Student-A-B-' and
                    // the IDs become 'Choose Student-12-15-'.
                    studentNamesDisplay = studentNamesDisplay + studentList.get(i).toString().split("_")[1] + "-";
                    studentIdsDisplay = studentIdsDisplay + studentList.get(i).toString().split("_")[0] + "-";
                }
                prefsEditor.putString("studentsids", studentIdsDisplay.toString());
                prefsEditor.putString("studentsnames", studentNamesDisplay.toString());
            }
        }
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            studentSpinner.setVisibility(View.INVISIBLE);
            // With extras, the student ID arrives under the 'name' key and the spinner is not
            // filled.
            studentId = bundle.getString("name");
            flag = bundle.getString("flag");

        }
        else
        {


            // When no students were stored, the list holds only the prompt. split drops the
            // trailing empty piece, so the list is the prompt followed by the names.
            studentList =  new LinkedList(Arrays.asList((studentNamesDisplay == null ? (language.equals("English") ? "Choose Student" : "اختر الطالب") : studentNamesDisplay).split("-")));
            // Spinner adapter
            ArrayAdapter<String> studentDataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                    studentList);
            studentSpinner.setAdapter(studentDataAdapter);


        }

        //RANGE FOR READING LOG
        for(int i=0;i<40;i++){
            // Numbers 1 to 40 are offered as dropdown suggestions. The field still accepts typed
            // text, which go checks with validateAlphanumeric.
            readingLogNumbers.add(i+1);
        }
        ArrayAdapter readingLogNumAdapter  =   new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, readingLogNumbers);
        readingLogNumInput.setAdapter(readingLogNumAdapter);

        // Click handling on the field is handed to ReadingLogDropDownListener, which receives this
        // activity.
        readingLogNumInput.setOnClickListener(new ReadingLogDropDownListener(this) );

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }


    }
