/*
 * Presents a spinner of reading-log actions and opens the matching screen when the user taps go.
 * The language comes from the shared AppVariables application object and is read before any views
 * are set up, so the spinner entries, the switch position and its label all match it. home() reads
 * the stored "userrole" preference to pick a home screen. Flipping the action-bar switch stores
 * the new language app-wide, then finishes and restarts this activity so onCreate runs again with
 * that language.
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

public class ReadingLogAction extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private SharedPreferences prefs;
    private Switch languageSwitch;
    private String language;
    private Spinner  studentSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_log_action);
        studentSpinner =  findViewById(R.id.Studentname);
        language=((AppVariables)this.getApplication()).getLanguage().toString();
        prefs = getApplicationContext().getSharedPreferences(
                "MyPref", Context.MODE_PRIVATE);
        prefs.edit();
        // Only Arabic replaces the spinner's adapter, with the readinlogactionAr string array; in
        // English the spinner keeps whatever entries it already has.
        if(language.equals("Arabic")){
            Spinner m_spinner = (Spinner) findViewById(R.id.Studentname);
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                    getResources().getStringArray(R.array.readinlogactionAr));
            m_spinner.setAdapter(adapter);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        this.languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView onOffLabel = (TextView) findViewById(R.id.onOff);
        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        // A checked switch means Arabic. The state is set before the listener is attached below,
        // so this initial setChecked cannot trigger a restart.
        if (language.equals("English")) {
            languageSwitch.setChecked(false);
            onOffLabel.setText("EN");
        } else {
            languageSwitch.setChecked(true);
            onOffLabel.setText("AR");
        }
        languageSwitch.setOnCheckedChangeListener(this);
    }
    public void go(View v){
        // Validation runs first; if the spinner fails it, nothing is started.
        if (!InputValidator.validateSpinner(studentSpinner)) {
            return;
        }

        Intent i;
        // Positions 1, 2 and 3 each open a different screen. Any other position that passes
        // validation starts nothing.
        if (studentSpinner.getSelectedItemPosition() == 1) {
            i = new Intent(this, ReadingLogstatus.class);
            startActivity(i);
        } else if (studentSpinner.getSelectedItemPosition() == 2) {
            i = new Intent(this, thisweakrl.class);
            startActivity(i);
        } else if (studentSpinner.getSelectedItemPosition() == 3) {
            i = new Intent(this, Viewreadinglogs.class);
            startActivity(i);
        }
    }
    public void home(View v){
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
        // The intent targets this same class, so finishing and then starting it recreates the
        // screen, and onCreate re-reads the language just stored in AppVariables.
        Intent i = new Intent(ReadingLogAction.this, ReadingLogAction.class);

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
