/*
 * Lets the user pick a grade type from a spinner and opens either ReadingLogAction or Grades for
 * it, and offers an action-bar switch between English and Arabic. onCreate reads the language from
 * AppVariables, sets up the switch, and for Arabic replaces the spinner items with the
 * gradestypear array. Toggling the switch stores the new language and restarts this activity, so
 * onCreate rebuilds the screen in that language.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.Context;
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

public class Gradestype extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private SharedPreferences prefs;
    private String language;
    private Spinner studentSpinner;
    private Switch languageSwitch;

    /**
     * The switch uses a custom action-bar view; checked means Arabic and unchecked means English.
     * The listener is attached only after setChecked, so setting the initial state does not
     * trigger a restart.
     */
    private void setupLanguageSwitch(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView onOff = (TextView) findViewById(R.id.onOff);
        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        if(language.equals("English")) {
            languageSwitch.setChecked(false);
            onOff.setText("EN");
        }
        else {
            languageSwitch.setChecked(true);
            onOff.setText("AR");
        }
        languageSwitch.setOnCheckedChangeListener(this);
    }


    public void go(View v)
    {
        // Nothing happens when InputValidator.validateSpinner returns false.
        if(!InputValidator.validateSpinner(studentSpinner))
            return;
        Intent intent;
        // Position 1 opens ReadingLogAction; any other accepted position opens Grades. No extras
        // are passed.
        if(studentSpinner.getSelectedItemPosition()==1) {
            intent = new Intent(this, ReadingLogAction.class);
        }
        else{
            intent=new Intent(this,Grades.class);
        }
        startActivity(intent);
    }

    public void home(View v){
        Intent intent = null;
        // Same role-to-activity mapping as the other screens, read from the "userrole" preference.
        String user_role=prefs.getString("userrole","");
        if(user_role.equals("parent")) {
            intent = new Intent(this, ParentActivity.class);
        }
        else if(user_role.equals("teacher")) {
            intent = new Intent(this, TeacherActivity.class);
        }
        else if(user_role.equals("driver")) {
            intent = new Intent(this, DriverActivity.class);
        }
        else if(user_role.equals("manager")) {
            intent = new Intent(this, ManagerActivity.class);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradestype);
        studentSpinner=(Spinner) findViewById(R.id.Studentname);
        language = ((AppVariables) getApplication()).getLanguage().toString();
        setupLanguageSwitch();
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Only Arabic swaps the adapter; otherwise the spinner keeps the entries its layout
        // defines.
        if(language.equals("Arabic")){
            Spinner mySpinner = (Spinner) findViewById(R.id.Studentname);
            ArrayAdapter myAdapter = new ArrayAdapter(Gradestype.this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.gradestypear));
            mySpinner.setAdapter(myAdapter);
        }
        setupLanguageSwitch();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The intent targets this same class, so finishing and restarting rebuilds the screen with
        // the language just stored.
        Intent intent = new Intent(this,Gradestype.class);
        TextView onOff = (TextView) findViewById(R.id.onOff);
        if(isChecked){
            onOff.setText("AR");
            ((AppVariables) getApplication()).setLanguage("Arabic");
            finish();
            startActivity(intent);
        }
        else if(!isChecked){
            onOff.setText("EN");
            ((AppVariables) getApplication()).setLanguage("English");
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
