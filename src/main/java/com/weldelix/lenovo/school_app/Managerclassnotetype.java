/*
 * Lets a manager choose a calendar-notes action from a spinner. go then opens the add-note screen
 * or the old-notes calendar in "school" mode. The spinner keeps its layout-defined entries in
 * English and is given the Arabic string array otherwise. The language switch stores the new
 * language in the application object and restarts this activity.
 */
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

public class Managerclassnotetype extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private Spinner noteTypeSpinner;
    private Switch languageSwitch;
    private String language;
    private SharedPreferences preferences;

    /**
     * Routes to the dashboard for the stored "userrole"; roles outside the four listed open
     * nothing.
     */
    public void home(View view){
        String role=preferences.getString("userrole", "");
        if (role.equals("parent")){
            startActivity(new Intent(Managerclassnotetype.this,ParentActivity.class));

        }else if (role.equals("teacher")){
            startActivity(new Intent(Managerclassnotetype.this,TeacherActivity.class));

        }else if (role.equals("driver")){
            startActivity(new Intent(Managerclassnotetype.this,DriverActivity.class));

        }else if (role.equals("manager")){
            startActivity(new Intent(Managerclassnotetype.this,ManagerActivity.class));

        }

    }

    /**
     * Relaunching reruns onCreate so the spinner gets the entries for the new language. No extras
     * are needed, unlike the other screens that copy "type".
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Intent intent = new Intent(Managerclassnotetype.this,Managerclassnotetype.class);

        TextView toggle=(TextView) findViewById(R.id.onOff);
        if (isChecked){
            toggle.setText("AR");
            AppVariables appVariables=(AppVariables) getApplication();
            appVariables.setLanguage("Arabic");
            finish();
            startActivity(intent);
        }else if (!isChecked){
            toggle.setText("EN");
            AppVariables appVariables=(AppVariables) getApplication();
            appVariables.setLanguage("English");
            finish();
            startActivity(intent);
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managerclassnotetype);


        // The same spinner is used by go, so its positions must match the order of entries in both
        // string sources.
        noteTypeSpinner = (Spinner) this.findViewById(R.id.Studentname);
        AppVariables appVariables = (AppVariables) getApplication();
        language =appVariables.getLanguage().toString();
        preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Only Arabic swaps the adapter; in English the entries defined in the layout stay.
        if (language.equals("Arabic")){
            Spinner spinner = (Spinner) findViewById(R.id.Studentname);

            spinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.classnotetypemanagerar)));

        }
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);


        languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView toggle=(TextView) findViewById(R.id.onOff);
        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        // Checked means Arabic, matching the label shown in onOff.
        if (language.equals("English")) {
            languageSwitch.setChecked(false);
            toggle.setText("EN");
        } else {
            languageSwitch.setChecked(true);
            toggle.setText("AR");
        }

        // Attached after setChecked so restoring the saved state does not trigger a restart.
        languageSwitch.setOnCheckedChangeListener(this);





    }

    /**
     * Position 0 passes validation or not as InputValidator decides, but leads nowhere here.
     * Position 1 opens Addcalandernotes. Position 2 opens Oldcalandernotes with type "school", and
     * because that value is not "classnotes" it requests the school-notes endpoint there.
     */
    public void go(View view) {
        if (InputValidator.validateSpinner(noteTypeSpinner)) {
            // check the selected item in spinner position
            if (noteTypeSpinner.getSelectedItemPosition() == 1) {
                Intent intent = new Intent(this, Addcalandernotes.class);
                startActivity(intent);

        }else if (noteTypeSpinner.getSelectedItemPosition() ==2) {
                Intent intent = new Intent(this, Oldcalandernotes.class);
                intent.putExtra("type","school");
                startActivity(intent);
            }
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

}
