package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//choose driver for which to display a list of passengers
public class ChooseDriverActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {


    private Spinner driverSpinner;
    private String selectedDriver;
    private Intent nextIntent;
    private Switch langSwitch;
    private SharedPreferences prefs;
    private String language;

    String userPass;
    String schoolUsername;
    String schoolDomain;
    String username;

    //JSON Node names
    private static final String JSONDISPLAYARY = "result";
    String jsonText;

    //array list of driver details
    private ArrayList driverMaps;
    //driver name list, as returned by the server
    private List driverNames;
    //driver names for spinner
    private List displayNames;
    //driver ids, in the same order as displayNames
    private List driverIds;

    //drivers JSONArray
    private JSONArray driversArray = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //displays initial layout
        setContentView(R.layout.activity_choose_driver);

        driverSpinner =(Spinner) findViewById(R.id.Studentname);
        language = ((AppVariables) this.getApplication()).getLanguage().toString();
        setupSwitch();
        //get server preferences
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        schoolDomain = prefs.getString("schooldomain", "");
        username = prefs.getString("username", "");
        schoolUsername = prefs.getString("schoolusername", "");
        userPass = prefs.getString("userpass", "");

        //list of driver maps
        driverMaps = new ArrayList();

        //find out if network is available
        if (((AppVariables) this.getApplication()).isNetworkAvailable()) {
            //because the action may take time, show the progress bar
            ((AppVariables) this.getApplication()).showProgress(this);
            DriverNamesTask driverNamesTask = new DriverNamesTask(this);
            driverNamesTask.execute();
        } else {
            //there is no network - call for an error
            ((AppVariables) this.getApplication()).showConnectionError(this);
        }
        //upd the ui
        setupSwitch();
    }

    //seup the switch "button" at top right
    private void setupSwitch(){
        //"switch" is a switch control with a text label, both styled, and will be
        // inflated to the ActionBar
        //inflate a custom view to the default ActionBar
        //customize the ActionBar
        //get ActionBar object
        ActionBar ab = getSupportActionBar();
        //inflate view to ActionBar
        ab.setCustomView(R.layout.switch_layout);
        //show home on ActionBar
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        //get inflated view
        langSwitch = (Switch) findViewById(R.id.actionbar_switch);
        //set switch to correspond to text label
        TextView onOff = (TextView) findViewById(R.id.onOff);
        //set switch text
        langSwitch.setTextOff("AR");
        langSwitch.setTextOn("EN");
        //set initial state of switch
        if (language.equals("English")) {
            langSwitch.setChecked(false);
            onOff.setText("EN");
        } else {
            langSwitch.setChecked(true);
            onOff.setText("AR");
        }
        langSwitch.setOnCheckedChangeListener(this);
    }

    //put the driver details from the server into arrays, then into a spinner
    protected final void loadDrivers(){
        try {
            JSONObject jsonObj = new JSONObject(jsonText == null ? "" : jsonText);
            //parse drivers into jsonarray
            driversArray = jsonObj.getJSONArray(JSONDISPLAYARY);
            //names from the server are split on "-" into display names and ids
            driverNames = new ArrayList();
            displayNames = new ArrayList();
            driverIds=new ArrayList();
            //load details of each driver
            for (int i = 0; i < driversArray.length(); i++) {
                JSONObject c = driversArray.getJSONObject(i);
                String classname = c.getString("classname");
                HashMap itemMap = new HashMap();
                itemMap.put("classname",classname );
                driverMaps.add(itemMap);
                driverNames.add(classname);
                if (language.equals("Arabic")) {
                    driverNames.set(0, "\u0627\u062e\u062a\u0631 \u0627\u0644\u0633\u0627\u0626\u0642");
                }
            }
            if (language.equals("English")) {
                displayNames.add("ChooseDriver");
                driverIds.add("ChooseDriver");
            } else {
                displayNames.add("\u0627\u062e\u062a\u0631 \u0627\u0644\u0633\u0627\u0626\u0642");
                driverIds.add("\u0627\u062e\u062a\u0631 \u0627\u0644\u0633\u0627\u0626\u0642");
            }

            for (int i = 1; i < driverNames.size(); i++) {
                displayNames.add(((String) driverNames.get(i)).split("-")[0]);
                driverIds.add(((String) driverNames.get(i)).split("-")[1]);
            }
            //set up spinner
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter(this,
                    android.R.layout.simple_spinner_item, displayNames);

            adapter.setDropDownViewResource(android.R.layout
                    .simple_spinner_dropdown_item);
            driverSpinner.setAdapter(adapter);

            ((AppVariables) this.getApplication()).dismissProgress();
        } catch (JSONException e) {
            e.printStackTrace();
            ((AppVariables) this.getApplication()).dismissProgress();
        }

    }

    //go to the next activity, assuming validation passes
    public void go(View view) {
        //validate the spinner selection
        boolean valid = driverSpinner.getSelectedItem() != null && InputValidator.validateSpinner(driverSpinner);
        if (valid) {
            selectedDriver = driverSpinner.getSelectedItem().toString();
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                //switch intent depending on the "type" extra
                String type = extras.getString("type");
                if (type.equals("1")) {
                    nextIntent = new Intent(this, DisplayAdmin.class);

                } else {
                    nextIntent = new Intent(this, Showdriversstudents.class);
                }
                nextIntent.putExtra("drivername", selectedDriver);
                nextIntent.putExtra("driverid", ((String) driverIds.get(driverSpinner.getSelectedItemPosition())).trim().toString());
                nextIntent.putExtra("justdisplay","justdisplay");
                startActivity(nextIntent);

            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    //return home -appropriate to subscriber
    public void home(View view) {
        String userrole = prefs.getString("userrole", "");
        Intent intent = null;
        if (userrole.equals("parent"))
            intent = new Intent(this, ParentActivity.class);
        else if (userrole.equals("teacher"))
            intent = new Intent(this, TeacherActivity.class);
        else if (userrole.equals("driver"))
            intent = new Intent(this, DriverActivity.class);
        else if (userrole.equals("manager"))
            intent = new Intent(this, ManagerActivity.class);
        startActivity(intent);
    }

    //change language
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Intent intent = new Intent(this, ChooseDriverActivity.class);
        intent.putExtra("type", getIntent().getStringExtra("type"));
        TextView onOff = (TextView) findViewById(R.id.onOff);
        if (isChecked) {
            onOff.setText("AR");
            ((AppVariables) this.getApplication()).setLanguage("Arabic");
            finish();
            startActivity(intent);

        } else if (!isChecked) {
            onOff.setText("EN");
            ((AppVariables) this.getApplication()).setLanguage("English");
            finish();
            startActivity(intent);

        }

    }


}
