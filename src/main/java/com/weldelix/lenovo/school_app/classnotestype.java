/*
 * Lets the user pick a kind of class content from a spinner and opens the matching screen, and
 * carries a language switch in the action bar. Toggling the switch stores the language in
 * AppVariables and restarts this activity, so onCreate rebuilds the spinner labels and switch
 * state for that language. home() chooses the main screen from the userrole value in the MyPref
 * preferences.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

public class classnotestype extends android.support.v7.app.AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private Switch actionBarSwitch;
    private String language;
    private SharedPreferences pref;
    private Spinner studentSpinner;

    public void go(View view) {
        if (InputValidator.validateSpinner(this.studentSpinner)) {
            // Position 1 opens Classnotes with type classnotes and position 2 opens
            // broadcastmessages; any other valid position does nothing.
            if (this.studentSpinner.getSelectedItemPosition() == 1) {
                Intent i = new Intent(this, Classnotes.class);
                i.putExtra("type", "classnotes");
                startActivity(i);
            } else if (this.studentSpinner.getSelectedItemPosition() == 2) {
                startActivity(new Intent(this, broadcastmessages.class));
            }
        }
    }

    public void home(View view) {
        // A missing role reads as the empty string, which matches none of the branches below.
        String role = this.pref.getString("userrole", "");
        Intent goToPage = null;
        // Roles match exactly and by case, e.g. Parent matches none of them.
        if (role.equals("parent")) {
            goToPage = new Intent(this, ParentActivity.class);
        } else if (role.equals("teacher")) {
            goToPage = new Intent(this, TeacherActivity.class);
        } else if (role.equals("driver")) {
            goToPage = new Intent(this, DriverActivity.class);
        } else if (role.equals("manager")) {
            goToPage = new Intent(this, ManagerActivity.class);
        }
        startActivity(goToPage);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The relaunch target is this same activity, so the whole screen is rebuilt in the new
        // language.
        Intent intent = new Intent(this, classnotestype.class);
        TextView actionBarSwitchText = (TextView) findViewById(R.id.onOff);
        // Checked means Arabic, matching onCreate, which checks the switch for any stored language
        // other than English.
        if (isChecked) {
            actionBarSwitchText.setText("AR");
            ((AppVariables) getApplication()).setLanguage("Arabic");
            // Calling finish() before startActivity replaces this instance instead of stacking a
            // second copy behind the new one.
            finish();
            startActivity(intent);
        } else if (!isChecked) {
            actionBarSwitchText.setText("EN");
            ((AppVariables) getApplication()).setLanguage("English");
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classnotestype);
        this.studentSpinner = (Spinner) findViewById(R.id.Studentname);
        this.language = ((AppVariables) getApplication()).getLanguage().toString();
        // Only Arabic swaps in the classnotetypear labels; for any other language the spinner
        // keeps its existing adapter.
        if (this.language.equals("Arabic")) {
            ((Spinner) findViewById(R.id.Studentname)).setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.classnotetypear)));
        }
        this.pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        this.pref.edit();
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        // The custom view supplies the actionbar_switch and onOff views looked up below.
        ab.setCustomView(R.layout.switch_layout);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        this.actionBarSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView actionBarSwitchText = (TextView) findViewById(R.id.onOff);
        this.actionBarSwitch.setTextOff("AR");
        this.actionBarSwitch.setTextOn("EN");
        if (this.language.equals("English")) {
            this.actionBarSwitch.setChecked(false);
            actionBarSwitchText.setText("EN");
        } else {
            this.actionBarSwitch.setChecked(true);
            actionBarSwitchText.setText("AR");
        }
        // Attached after the initial setChecked, so setting the starting state does not trigger a
        // restart.
        this.actionBarSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
