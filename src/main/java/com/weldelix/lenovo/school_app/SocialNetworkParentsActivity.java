/*
 * Lets a user search for a student by class and name. onCreate builds the language-dependent UI,
 * reads the saved session values from MyPref and, when a network is available, starts a
 * DropdownDataTask for the class names. populateSuggestions turns the JSON held in the response
 * field into autocomplete suggestions for either the class field or the name field, as its
 * argument selects. The search button's onClick sends both typed values with flag 1 to
 * SearchResult. The language switch and home use the same restart and role routing as the other
 * social-network screens.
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

public class SocialNetworkParentsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    // UI references
    AutoCompleteTextView classNameField;
    AutoCompleteTextView nameField;
    private ImageButton searchButton;
    private String language;
    private Switch languageSwitch;
    /**
     * response must hold the server's JSON text before populateSuggestions runs; the other four
     * are copied from MyPref once in onCreate and do not follow later preference changes.
     */
    String response,username,userPass,schoolDomain,schoolUsername;
    private SharedPreferences prefs;
    /**
     * items collects one classname map per result across every populateSuggestions call and is
     * never cleared, while suggestions is rebuilt fresh on each call.
     */
    private ArrayList items;
    private List suggestions;
    private JSONArray results = null;
    public final void loadClassNames(String field)
    {

        DropdownDataTask classNameTask = new DropdownDataTask(this,field);
        classNameTask.execute();

    }
    /**
     * Expects response shaped like {"result":[{"classname":"5A"},{"classname":"6B"}]}, which gives
     * the suggestions 5A and 6B; each entry is read by its classname key whichever field is being
     * filled. items must already exist, which onCreate arranges before starting the loader. An
     * empty result array yields an adapter with no entries, and malformed JSON or a missing key is
     * only printed, leaving both fields' adapters as they were.
     */
    protected final void populateSuggestions( String field)
    {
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


            // A threshold of 1 opens the list after one typed character; a field value other than
            // classname or stname builds the adapter but attaches it to neither field.
            if(field.equals("classname")) {
                classNameField.setAdapter(adapter);
                classNameField.setOnClickListener(new DropdownOpenListener(this));
                classNameField.setThreshold(1);
                classNameField.setAdapter(adapter);
            }
            else if(field.equals("stname"))
            {
                nameField.setAdapter(adapter);
                nameField.setOnClickListener(new SecondDropdownListener(this));
                nameField.setThreshold(1);
                nameField.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    public void home(View v) {
        String role = prefs.getString("userrole", "");
        Intent intent = null;

        if (role.equals("parent")) {
            intent = new Intent(SocialNetworkParentsActivity.this, ParentActivity.class);
        } else if (role.equals("teacher")) {
            intent = new Intent(SocialNetworkParentsActivity.this, TeacherActivity.class);

        } else if (role.equals("driver")) {
            intent = new Intent(SocialNetworkParentsActivity.this, DriverActivity.class);

        } else if (role.equals("manager")) {
            intent = new Intent(SocialNetworkParentsActivity.this, ManagerActivity.class);

        }

        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {

        Intent refresh = new Intent(this, SocialNetworkParentsActivity.class);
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
        // Nothing happens unless InputValidator accepts the class field; the name field is sent as
        // typed, even when empty, and flag 1 sets this search apart from the teacher screen's flag
        // 2.
        if (InputValidator.validateDropdown(classNameField)) {
            intent = new Intent(SocialNetworkParentsActivity.this, SearchResult.class);
            intent.putExtra("classname", classNameField.getText().toString());
            intent.putExtra("stname", nameField.getText().toString());
            intent.putExtra("flag", "1");
            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppVariables vars = ((AppVariables) getApplication());
        language = vars.getLanguage();

        // Both branches inflate the same layout, so the language only changes the hints set below.
        if (language.equals("English"))
            setContentView(R.layout.activity_social_network_parents);
        else
            setContentView(R.layout.activity_social_network_parents);

        // Set up the actionbar.
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

        // Set up the language switch.
        languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView on = (TextView) this.findViewById(R.id.onOff);
        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        // The switch state is set before its listener is attached, so this does not trigger the
        // restart in onCheckedChanged.
        if (language.equals("English")) {
            languageSwitch.setChecked(false);
            on.setText("EN");
        } else {
            languageSwitch.setChecked(true);
            on.setText("AR");
        }

        languageSwitch.setOnCheckedChangeListener(this);


        classNameField = (AutoCompleteTextView) findViewById(R.id.schoolname);
        nameField = (AutoCompleteTextView) findViewById(R.id.spinner8);

        // English keeps the layout's own class hint and uses Name for the name field; Arabic
        // replaces both hints.
        nameField.setHint("Name");
        if (language.equals("Arabic")) {
            classNameField.setHint("الصف");
            nameField.setHint("الاسم");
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

        classNameField.setOnItemClickListener(new ItemClickListener(this));
        // items is created before loadClassNames is called, so populateSuggestions has a list to
        // append to.
        items = new ArrayList<HashMap<String, String>>();

        AppVariables app_vars = (AppVariables) getApplication();
        // Without a network no task is started, so the class dropdown stays empty and no message
        // is shown.
        if (app_vars.isNetworkAvailable()) {
            loadClassNames("classname");
        }
    }

    // Pointer capture is not used.
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
