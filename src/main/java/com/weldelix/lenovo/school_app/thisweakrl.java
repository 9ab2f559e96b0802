/*
 * Screen where the user picks a number from 1 to 40 and one or more of their classes; set then
 * starts ThisWeakTask with those values and sends a class message through AppVariables. onCreate
 * loads the credentials, user id, school details and dash-separated class list from the MyPref
 * shared preferences. The classes field is a comma-tokenized MultiAutoCompleteTextView whose
 * suggestion adapter chooseall and reset rebuild from userClass. Toggling the language switch
 * stores the choice in AppVariables and restarts the activity, and home opens the activity for the
 * stored user role.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class thisweakrl extends android.support.v7.app.AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    String language;
    private SharedPreferences preferences;
    /**
     * Sent as the initial parameter of the request and passed to sendClassMessage.
     */
    private String schoolUsername;
    /**
     * Backing list for the classes adapter; chooseall empties it so that no suggestions remain
     * once every class is filled in.
     */
    LinkedList classList; //all classes in list format (data structure: linked list)
    AutoCompleteTextView readingNumberInput; //textview for reading log num input
    MultiAutoCompleteTextView classesInput; //textview for class selection
    /**
     * Holds the Integers 1 through 40, which are the choices offered in readingNumberInput.
     */
    private ArrayList numbers;
    static String thisWeekUrl = "";
    /**
     * Classes joined by dashes, for example "5A-5B", which splits into [5A, 5B].
     */
    private String userClass;
    String schoolDomain;
    private String userId;
    private String username;
    private String userPass;
    private Switch actionBarSwitch;
    private TextView searchLabel;
    private TextView hiddenLabel;
    private Button allButton;
    private Button resetButton;


    //This function gathers up the input in all our forms, and runs the read-log task with it
    //There is error catching for UTF-8 encoding problems
    private void requestReadLog() {
        // Stays null if encoding throws, and that null is then passed to the task.
        String paramString = null;
        // A fresh random code is drawn for each request and sent as the random parameter.
        String random = ((AppVariables)getApplication()).randomCode();
        try {
            // userid, initial and random are appended as is, so they must not hold characters that
            // need URL encoding. The other values go through URLEncoder, so a classes text of "5A,
            // 5B," is sent as "5A%2C+5B%2C".
            paramString = "?readlognum=" + URLEncoder.encode(this.readingNumberInput.getText().toString().trim(), "UTF-8") + "&username=" + URLEncoder.encode(this.username.toString().trim(), "UTF-8") + "&userpass=" + URLEncoder.encode(this.userPass.trim(), "UTF-8") + "&userid=" + this.userId.trim() + "&initial=" + this.schoolUsername.trim()+ "&random=" + random.trim() + "&classes=" + URLEncoder.encode(this.classesInput.getText().toString().trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // set calls sendClassMessage as soon as this returns, without waiting for the task's
        // result.
        new ThisWeakTask(this).execute(paramString);
    }

    //Fills the classes field with all of the user's classes
    public void chooseall(View V) {
        this.classesInput = (MultiAutoCompleteTextView) findViewById(R.id.spinner3);
        // Resplits the stored class string on '-', so "5A-5B" becomes [5A, 5B].
        this.classList = new LinkedList(Arrays.asList(this.userClass.split("-")));

        String classes = "";
        // Appends a comma after each class, so [5A, 5B] gives "5A,5B,".
        for (int i = 0; i < this.classList.size(); i++) {
            classes+= this.classList.get(i).toString()+",";
        }
        this.classesInput.selectAll();
        this.classesInput.setText(classes);
        // The list is cleared before it goes into the new adapter, so the dropdown offers no
        // suggestions once all classes are filled in.
        this.classList.clear();
        ArrayAdapter classSelectAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, this.classList);
        this.classesInput.setAdapter(classSelectAdapter);
        this.classesInput.setText(classes);
    }

    //Switch user to home screen, depending on user
    public void home(View Gview) {
        Intent Nexts;
        // An empty or unknown role leaves Nexts null when it reaches startActivity.
        String userRole = this.preferences.getString("userrole", "");
        if(userRole.equals("parent")) {
            Nexts = new Intent(this, ParentActivity.class);
        } else if(userRole.equals("teacher")) {
            Nexts = new Intent(this, TeacherActivity.class);
        } else if(userRole.equals("driver")) {
            Nexts = new Intent(this, DriverActivity.class);
        } else if(userRole.equals("manager")) {
            Nexts = new Intent(this, ManagerActivity.class);
        } else {
            Nexts = null;
        }
        startActivity(Nexts);
    }

    //Code for our toggle switch linking the language in between Arabic and English
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, boolean isChecked) {
        // Restarting this activity makes onCreate apply the language that was stored just before.
        Intent myIntent = new Intent(thisweakrl.this, thisweakrl.class);
        TextView tvonoff = (TextView) findViewById(R.id.onOff);
        if(isChecked){
            tvonoff.setText("AR");
            ((AppVariables) this.getApplication()).setLanguage("Arabic");
            finish();
            startActivity(myIntent);
        }else if(!isChecked){
            tvonoff.setText("EN");
            ((AppVariables) this.getApplication()).setLanguage("English");
            finish();
            startActivity(myIntent);
        }
    }


    //This function initializes the reading log selection screen
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thisweakrl);

        // i+1 shifts the zero-based loop, so i=0 adds 1 and i=39 adds 40.
        this.numbers = new ArrayList();
        for (int i = 0; i < 40; i++) {
            this.numbers.add(i+1);
        }
        this.readingNumberInput = (AutoCompleteTextView) findViewById(R.id.spinner2);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, numbers);
        this.readingNumberInput.setAdapter(adapter);
        this.readingNumberInput.setOnClickListener(new ThisWeakDropdownListener(this));

        this.searchLabel = (TextView) findViewById(R.id.search);
        this.hiddenLabel = (TextView) findViewById(R.id.textView4);
        // Read before the labels below, which switch to Arabic text only when this value equals
        // "Arabic".
        this.language = ((AppVariables)this.getApplication()).getLanguage().toString();
        this.allButton=(Button) findViewById(R.id.all);
        this.resetButton=(Button) findViewById(R.id.reset);

        this.preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        this.preferences.edit();
        // Missing keys default to empty strings, and these values go unchecked into the request
        // and the class message.
        this.schoolDomain = this.preferences.getString("schooldomain","");
        this.userId = this.preferences.getString("userid", "");
        this.username = this.preferences.getString("username", "");
        this.userPass = this.preferences.getString("userpass", "");
        this.preferences.getString("schoolname", "");

        this.classesInput = (MultiAutoCompleteTextView) findViewById(R.id.spinner3);
        this.hiddenLabel.setVisibility(View.INVISIBLE);

        // Only Arabic replaces the label texts; the English branch sets only the classes hint and
        // leaves the rest as the layout defines them.
        if (this.language.equals("Arabic")) {
            this.searchLabel.setText("تعديل");
            this.classesInput.setHint("الرجاء اختيار الصفوف");
            this.allButton.setText("اختر الجميع");
            this.resetButton.setText("اعادة اختيار الصفوف");
            this.readingNumberInput.setHint("رقم سجل القراءه");
        }
        else {
            this.classesInput.setHint("please choose the classes");
        }

        this.schoolUsername = this.preferences.getString("schoolusername", "");
        this.userClass = this.preferences.getString("userclass", "");
        // The initial suggestions are every class in userClass; an empty userClass splits into a
        // single empty entry.
        this.classList = new LinkedList(Arrays.asList(this.userClass.split("-")));

        ArrayAdapter classSelectAdapter2 = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, this.classList);
        this.classesInput.setAdapter(classSelectAdapter2);
        // The CommaTokenizer lets several classes be picked, each one separated by a comma.
        this.classesInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        this.classesInput.setOnClickListener(new DropDownClickListener3(this));
        this.classesInput.setOnItemClickListener(new ItemRemoveListener(this));

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        this.actionBarSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView tvonoff = (TextView) findViewById(R.id.onOff);
        this.actionBarSwitch.setTextOff("AR");
        this.actionBarSwitch.setTextOn("EN");
        if (this.language.equals("English")) {
            this.actionBarSwitch.setChecked(false);
            tvonoff.setText("EN");
        }
        else {
            this.actionBarSwitch.setChecked(true);
            tvonoff.setText("AR");
        }
        // The listener is attached only after setChecked, so setting the initial state does not
        // restart the activity.
        this.actionBarSwitch.setOnCheckedChangeListener(this);

    }
    /**
     * Empty override, so pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    //Resetting selected classes, for future sending parameters
    public void reset(View view) {
        this.classesInput = (MultiAutoCompleteTextView) findViewById(R.id.spinner3);

        // Restores the full class list as suggestions and empties the field, which undoes the
        // empty adapter that chooseall leaves behind.
        this.classList = new LinkedList(Arrays.asList(this.userClass.split("-")));

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, classList);
        classesInput.setAdapter(adapter);
        classesInput.setText("");
    }

    //With the selected reading log, prepare the selected class parameters, and then run the read-log task
    //Error checking for network disconnect and empty fields occur here
    public void set(View Gview) {
        // The network check comes first; with no connection only the connection error is shown.
        if (((AppVariables)getApplication()).isNetworkAvailable()) {
            // Both fields must pass validateDropdown; because of &&, the classes field is not
            // checked when the number field fails.
            Boolean isvalid = InputValidator.validateDropdown(readingNumberInput) && InputValidator.validateDropdown(classesInput);

            if(isvalid)   {
                // The class message is sent right after the task starts, whatever the task's
                // outcome turns out to be.
                requestReadLog();
                // For number 7 this gives "This weak Reading Log is  7", keeping the double space
                // as written.
                String Subject = "This weak Reading Log is  " + this.readingNumberInput.getText().toString().trim();
                // The school name is read from MyPref at send time.
                String school = this.preferences.getString("schoolname", "");
                ((AppVariables) getApplication()).sendClassMessage(Subject, this.username, this.userPass, this.userId, this.schoolUsername, school, classesInput.getText().toString().trim(), schoolDomain);
            }
        }
        else {
            ((AppVariables)getApplication()).showConnectionError(this);
        }
    }
}
