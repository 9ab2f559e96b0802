/*
 * Lets a manager choose which group receives a broadcast and opens ManagerBroadcastActivity with
 * that group. onCreate loads the language from AppVariables, swaps in Arabic spinner entries when
 * needed and puts an EN/AR switch in the action bar. Flipping the switch saves the new language
 * and restarts this screen, so onCreate runs again with it. The home button sends the user to the
 * main screen for their stored role.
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
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

public class managersendmessagesto extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private SharedPreferences prefs;
    private String language;
    private Spinner studentNameSpinner;
    private Switch actionBarSwitch;

    public void go(View v) {
        if (!InputValidator.validateSpinner(studentNameSpinner)) {
        } else {
            // Position 1, 2 and 3 map to Parents, Teachers and Drivers, and any other position
            // maps to Managers; for example, position 2 sends type "Teachers".
            int pos = studentNameSpinner.getSelectedItemPosition();
            String Stype = "Managers";
            if (pos == 1) {
                Stype = "Parents";
            } else if (pos == 2) {
                Stype = "Teachers";
            } else if (pos == 3) {
                Stype = "Drivers";
            }
            Stype = Stype.trim();
            final Intent intent = new Intent(this, ManagerBroadcastActivity.class);
            intent.putExtra("type", Stype);
            startActivity(intent);
        }
    }

    public void home(View v) {
        // The role comes from the "userrole" preference; prefs is assigned in onCreate, which runs
        // before any click can reach this method.
        final String role = prefs.getString("userrole", "");
        Intent intent2 = null;
        if (role.equals("parent")) {
            intent2 = new Intent(managersendmessagesto.this, ParentActivity.class);
        } else if (role.equals("teacher")) {
            intent2 = new Intent(managersendmessagesto.this, TeacherActivity.class);

        } else if (role.equals("driver")) {
            intent2 = new Intent(managersendmessagesto.this, DriverActivity.class);


        } else if (role.equals("manager")) {
            intent2 = new Intent(managersendmessagesto.this, ManagerActivity.class);
        }
        startActivity(intent2);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        final Intent intent = new Intent(this, managersendmessagesto.class);
        final TextView onOff = ((TextView) findViewById(R.id.onOff));
        // Checked means Arabic: the new language is stored on the application, then the activity
        // finishes and a fresh copy starts so every label is rebuilt in that language.
        if (isChecked) {
            onOff.setText("AR");
            ((AppVariables) getApplication()).setLanguage("Arabic");
            finish();
            startActivity(intent);
        } else if (!isChecked) {
            onOff.setText("EN");
            ((AppVariables) getApplication()).setLanguage("English");
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managersendmessagesto);
        studentNameSpinner = (Spinner) findViewById(R.id.Studentname);
        language = ((AppVariables) getApplication()).getLanguage().toString();
        // The shared "MyPref" store holds the user role that home reads.
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        // Only Arabic replaces the spinner's entries; otherwise the entries the layout provides
        // stay as they are.
        if (language.equals("Arabic")) {
            final Spinner spinner = (Spinner) findViewById(R.id.Studentname);
            final ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.managersendmessagestoar));
            spinner.setAdapter(adapter);
        }

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        actionBarSwitch = (Switch) findViewById(R.id.actionbar_switch);
        final TextView onOff = ((TextView) findViewById(R.id.onOff));
        actionBarSwitch.setTextOff("AR");
        actionBarSwitch.setTextOn("EN");
        if (language.equals("English")) {
            // The switch state is set before the listener is attached, so this first setChecked
            // does not fire onCheckedChanged and restart the screen in a loop.
            actionBarSwitch.setChecked(false);
            onOff.setText("EN");
        } else {
            actionBarSwitch.setChecked(true);
            onOff.setText("AR");
        }
        actionBarSwitch.setOnCheckedChangeListener(this);
    }
}
