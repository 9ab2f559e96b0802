/*
 * Collects a reading-log record number (1 to 40), a status and one or more classes, and sends them
 * as query parameters to ReadingLogStatusTask2. The class choices come from the "userclass"
 * preference split on "-". That split list, selectedClasses, is the adapter source that
 * chooseall() empties and reset() rebuilds. set() must pass all three input checks before
 * sendRequest() builds the query string from these fields and the stored login preferences. The
 * action-bar switch changes the app-wide language and restarts the activity, as the sibling
 * screens do.
 */
package com.weldelix.lenovo.school_app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class ReadingLogstatus extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    static String editStatusUrl = "";

    private TextView searchLabel;
    private TextView hiddenLabel;
    private Spinner statusSpinner;
    private Button selectAllButton;
    private Button resetButton;

    private SharedPreferences prefs;
    private Switch languageSwitch;

    String language;
    private String schoolUsername;
    String schoolDomain;
    private String username;
    private String userPass;
    private String userId;
    private String status;
    private String userClasses;
    AutoCompleteTextView recordNumberField;
    /**
     * Backing list of the classes dropdown adapter. chooseall() clears it so no suggestions remain
     * once every class is in the field.
     */
    LinkedList selectedClasses;
    private ArrayList numbers;
    MultiAutoCompleteTextView classesField;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_logstatus);
        
        numbers = new ArrayList();
        // The loop adds i + 1 for i from 0 to 39, so the record-number choices run from 1 to 40.
        for (int i = 0; i < 40; i++) {
            numbers.add(i + 1);
        }

        recordNumberField = findViewById(R.id.spinner2);
       ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, numbers);
        recordNumberField.setAdapter(adapter);
        recordNumberField.setOnClickListener(new DropdownShowListener(this));

        language =((AppVariables) this.getApplication()).getLanguage().toString();
        selectAllButton = (Button)findViewById(R.id.all);
        resetButton = (Button)findViewById(R.id.reset);
         prefs = getApplicationContext().getSharedPreferences(
                "MyPref", Context.MODE_PRIVATE);
        prefs.edit();
        schoolDomain = prefs.getString("schooldomain", "");
        userId = prefs.getString("userid", "");
        username = prefs.getString("username", "");
        userPass = prefs.getString("userpass", "");
        String name = prefs.getString("schoolname", "");
        classesField = (MultiAutoCompleteTextView) findViewById(R.id.spinner3);
        statusSpinner = (Spinner)findViewById(R.id.spinner1);
        searchLabel = (TextView) findViewById(R.id.search);
        hiddenLabel = (TextView) findViewById(R.id.textView4);
        // Hidden from the start; nothing shown here makes it visible again.
        hiddenLabel.setVisibility(View.INVISIBLE);

        // Arabic replaces the hints, the button labels and the status spinner's entries. English
        // only sets the classes hint and leaves the rest as they are.
        if  (language.equals("Arabic")) {
            classesField.setHint("الرجاء اختيار الصفوف");
            searchLabel.setText("تعديل");
            selectAllButton.setText("اختر الجميع");
            resetButton.setText("اعادة اختيار الصفوف");
            recordNumberField.setHint("رقم سجل القراءه");
            ArrayAdapter adapterstatus = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                    getResources().getStringArray(R.array.readinglogstatusar));
            statusSpinner.setAdapter(adapterstatus);
        } else {
            classesField.setHint("please choose the classes");
        }
        schoolUsername = prefs.getString("schoolusername", "");
        userClasses = prefs.getString("userclass", "");
        // For example, "1A-2B-3C" gives [1A, 2B, 3C]. The list is copied into a LinkedList because
        // Arrays.asList is fixed-size, and the clear() in chooseall() would throw on it.
        selectedClasses = new LinkedList<>(Arrays.asList(userClasses.split("-")));
        ArrayAdapter adapter2 = new ArrayAdapter(
                this, android.R.layout.simple_spinner_dropdown_item, selectedClasses);
        classesField.setAdapter(adapter2);
        // CommaTokenizer separates the chosen classes with commas and appends ", " after each
        // completed pick.
        classesField.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        classesField.setOnClickListener(new SecondDropdownShowListener(this));
        classesField.setOnItemClickListener(new RemoveItemClickListener2(this));

        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        languageSwitch = (Switch)findViewById(R.id.actionbar_switch);
        TextView onOffLabel = (TextView)findViewById(R.id.onOff);
        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");

        // Checked means Arabic. The listener is attached only after this, so the initial state
        // does not restart the screen.
        if (language.equals("English")) {
            languageSwitch.setChecked(false);
            onOffLabel.setText("EN");
        } else {
            languageSwitch.setChecked(true);
            onOffLabel.setText("AR");
        }

        languageSwitch.setOnCheckedChangeListener(this);
    }

    public void set(View v) {
        // The checks run in order: record number, then status, then classes. The first one that
        // fails stops the method before any request is built.
        if (!InputValidator.validateDropdown(recordNumberField)) {
            return;
        }
        if (!InputValidator.validateSpinner(statusSpinner)) {
            return;
        }
        if (!InputValidator.validateDropdown(classesField)) {
            return;
        }
        sendRequest();
    }

    private void sendRequest() {
        // A fresh random code is drawn for every request and sent as the "random" parameter.
        String randomCode = AppVariables.randomCode();
        String url = null;
        try {
            // Only the record number, username and class text are URL-encoded. The password, user
            // id, school username and random code are appended as they are. The string starts with
            // "?" and has no host, so the task receives only the parameter part.
            url = "?readlognum=" + URLEncoder.encode(recordNumberField.getText().toString().trim(), "UTF-8") +
                    "&username=" + URLEncoder.encode(username.toString().trim(), "UTF-8") +
                    "&userpass=" + userPass.trim() + "&userid=" + userId.trim() + "&initial=" +
                    schoolUsername.trim() + "&random=" + randomCode.trim() + "&classes=" +
                    URLEncoder.encode(classesField.getText().toString().trim(), "UTF-8") + "&status=";
            // Position 1 sends status "1"; every other position sends "0". For example, position 2
            // gives "&status=0".
            if (statusSpinner.getSelectedItemPosition() == 1) {
                status = "1";
            } else {
                status = "0";
            }
            url += status;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A new task object is created for every submission.
        new ReadingLogStatusTask2(this).execute(new String[]{url});
    }

    public void chooseall(View v) {
        // Builds "1A,2B,3C," from [1A, 2B, 3C], trailing comma included. It then empties the
        // adapter's list so the dropdown offers nothing further.
        classesField = (MultiAutoCompleteTextView) findViewById(R.id.spinner3);
        selectedClasses = new LinkedList<>(Arrays.asList(userClasses.split("-")));
        String classList = "";
        for (int i = 0; i < selectedClasses.size(); i++) {
            classList += selectedClasses.get(i).toString() + ",";
        }
        classesField.selectAll();
        classesField.setText(classList);
        selectedClasses.clear();
        ArrayAdapter adapter = new ArrayAdapter(
                this, android.R.layout.simple_spinner_dropdown_item,selectedClasses);
        classesField.setAdapter(adapter);
        classesField.setText(classList);
    }

    public void reset(View v) {
        // Rebuilds the full class list from the stored preference and clears the field, which
        // undoes chooseall() and any manual picks.
        classesField = (MultiAutoCompleteTextView) findViewById(R.id.spinner3);
        selectedClasses = new LinkedList<>(Arrays.asList(userClasses.split("-")));
        ArrayAdapter adapter = new ArrayAdapter(
                this, android.R.layout.simple_spinner_dropdown_item,selectedClasses);
        classesField.setAdapter(adapter);
        classesField.setText("");
    }

    public void home(View v) {
        // A missing role reads as "", which matches none of the four branches.
        String user_role = prefs.getString("userrole", "");
        Intent i = null;
        if (user_role.equals("parent")) {
            i = new Intent(this, ParentActivity.class);
        } else if (user_role.equals("teacher")) {
            i = new Intent(this, TeacherActivity.class);
        } else if (user_role.equals("driver")) {
            i = new Intent(this, DriverActivity.class);
        } else if (user_role.equals("manager")) {
            i = new Intent(this, ManagerActivity.class);
        }
        startActivity(i);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
        // Finishing and restarting this same class makes onCreate apply the language just stored
        // in AppVariables.
        Intent i = new Intent(ReadingLogstatus.this, ReadingLogstatus.class);

        TextView onOffLabel = (TextView) findViewById(R.id.onOff);
         if(b){
            onOffLabel.setText("AR");
            ((AppVariables) this.getApplication()).setLanguage("Arabic");
             finish();
             startActivity(i);
        } else if (!b) {
            onOffLabel.setText("EN");
            ((AppVariables) this.getApplication()).setLanguage("English");
             finish();
             startActivity(i);
        }
    }

}
