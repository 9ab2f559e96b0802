/*
 * Lets a user search by name on the teacher-side screen. onCreate sets up the layout, the hint and
 * the action-bar language switch, copies session values from MyPref, and then either starts a
 * ClassListTask for the name suggestions or, when offline, shows a connection error.
 * populateSuggestions converts the JSON in the response field into suggestions for nameInput.
 * onClick sends the typed name with flag 2 to SearchResult without checking it. The switch stores
 * the new language and restarts the activity, and home routes by the saved user role.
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
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Socialteacher extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    AutoCompleteTextView nameInput;
    private String language;
    /**
     * response must be filled with the server's JSON before populateSuggestions runs; the other
     * four are snapshots of MyPref taken in onCreate.
     */
    String response, username, userPass, schoolDomain, schoolUsername;
    private ImageButton searchButton;
    private Switch languageSwitch;
    private SharedPreferences prefs;
    private ArrayList items;
    private List suggestions;
    private JSONArray results = null;

    /**
     * Each element of the result array is read through its classname key even when filling the
     * name field, so {"result":[{"classname":"A1"}]} offers A1. Only the stname argument attaches
     * the adapter to nameInput; classname is accepted and changes nothing. items must be non-null
     * when this runs, and a JSON error is printed with nameInput left unchanged.
     */
    protected final void populateSuggestions(String field) {
        String val;
        try {
            JSONObject jsonResponse = null;

            jsonResponse = new JSONObject(response);
            results = jsonResponse.getJSONArray("result");
            suggestions = new ArrayList();
            for (int i = 0; i < results.length(); i++) {
                val = results.getJSONObject(i).getString("classname");
                HashMap<String, String> suggestion = new HashMap<String, String>();
                suggestion.put("classname", val);
                items.add(suggestion);
                suggestions.add(val);
            }
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, this.suggestions);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


            if (field.equals("classname")) {
            } else if (field.equals("stname")) {
                nameInput.setAdapter(adapter);
                // A threshold of 1 starts suggesting after the first typed character.
                nameInput.setOnClickListener(new TeacherDropdownListener(this));
                nameInput.setThreshold(1);
                nameInput.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void home(View v) {
        String role = prefs.getString("userrole", "");
        Intent intent = null;

        if (role.equals("parent")) {
            intent = new Intent(Socialteacher.this, ParentActivity.class);
        } else if (role.equals("teacher")) {
            intent = new Intent(Socialteacher.this, TeacherActivity.class);

        } else if (role.equals("driver")) {
            intent = new Intent(Socialteacher.this, DriverActivity.class);

        } else if (role.equals("manager")) {
            intent = new Intent(Socialteacher.this, ManagerActivity.class);

        }

        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {

        // Checked selects Arabic and unchecked selects English; finishing and relaunching this
        // activity lets onCreate rebuild the UI for the stored language.
        Intent refresh = new Intent(this, Socialteacher.class);
        TextView on = (TextView) this.findViewById(R.id.onOff);


        if (isChecked) {
            on.setText("AR");
            AppVariables vars = ((AppVariables) getApplication());
            vars.setLanguage("Arabic");
            this.finish();
            startActivity(refresh);


        } else if (!isChecked) {
            on.setText("EN");
            AppVariables vars = ((AppVariables) getApplication());
            vars.setLanguage("English");
            this.finish();
            startActivity(refresh);
        }
    }

    @Override
    public void onClick(View v) {

        Intent intent;

        // Unlike the parent screen, nothing is validated here, so an empty name is sent as it is;
        // flag 2 sets this search apart from the parent screen's flag 1.
        intent = new Intent(Socialteacher.this, SearchResult.class);
        intent.putExtra("stname", nameInput.getText().toString());
        intent.putExtra("flag", "2");
        startActivity(intent);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_socialteacher);
        AppVariables vars = ((AppVariables) getApplication());
        language = vars.getLanguage();
        // Both branches inflate the layout already set above, so the language shows only in the
        // hint and the switch state.
        if (language.equals("English"))
            setContentView(R.layout.activity_socialteacher);
        else
            setContentView(R.layout.activity_socialteacher);

        // Set up the actionbar.
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

        // Set up the language switch.
        languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView on = (TextView) this.findViewById(R.id.onOff);
        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        // The initial checked state is set before the listener is attached, so it does not cause a
        // restart.
        if (language.equals("English")) {
            languageSwitch.setChecked(false);
            on.setText("EN");
        } else {
            languageSwitch.setChecked(true);
            on.setText("AR");
        }

        languageSwitch.setOnCheckedChangeListener(this);


        nameInput = (AutoCompleteTextView) findViewById(R.id.spinner8);

        if (language.equals("English")) {
            nameInput.setHint("Name");
        } else {

            nameInput.setHint("الاسم");
        }

        searchButton = (ImageButton) findViewById(R.id.imageButton18);
        searchButton.setOnClickListener(this);

        // Get shared preferences.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs.edit();
        schoolDomain = prefs.getString("schooldomain", "");
        prefs.getString("userid", "");
        username = prefs.getString("username", "");
        userPass = prefs.getString("userpass", "");
        schoolUsername = prefs.getString("schoolusername", "");


        AppVariables app_vars = (AppVariables) getApplication();
        // The name list is requested only when a network is available; otherwise AppVariables
        // shows its connection error and the name field gets no suggestions.
        if (app_vars.isNetworkAvailable()) {
            ClassListTask task = new ClassListTask(this, "stname");
            task.execute();
        } else {
            app_vars.showConnectionError(this);
        }
        // items is created after the task is started, and populateSuggestions needs it to be
        // non-null by the time it runs.
        items = new ArrayList<HashMap<String, String>>();
    }

    // Pointer capture is not used.
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
