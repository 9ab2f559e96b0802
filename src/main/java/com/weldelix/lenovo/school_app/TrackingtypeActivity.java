/*
 * Lets the user pick a tracking type from a spinner and opens the matching driver-selection
 * screen. It has the same English/Arabic switch used elsewhere, which restarts the activity to
 * apply the choice. onCreate loads the layout, sets up the switch and reads the "MyPref"
 * preferences used by home; in Arabic it replaces the spinner's items with the trackingtypear
 * string array. go checks the spinner through InputValidator before branching on the selected
 * position.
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

public class TrackingtypeActivity extends AppCompatActivity
        implements CompoundButton.OnCheckedChangeListener {

    /**
     * Role-based home navigation; prefs is set in onCreate.
     */
    public void home(View view) {
        String role = prefs.getString("userrole", "");
        Intent i = null;

        if (role.equals("parent"))
            i = new Intent(this, ParentActivity.class);
        else if (role.equals("teacher"))
            i = new Intent(this, TeacherActivity.class);
        else if (role.equals("driver"))
            i = new Intent(this, DriverActivity.class);
        else if (role.equals("manager"))
            i = new Intent(this, ManagerActivity.class);

        startActivity(i);
    }

    public void go(View view) {
        // InputValidator decides whether the current selection is acceptable; if it is not,
        // nothing opens.
        if (!InputValidator.validateSpinner(studentSpinner))
            return;
        Intent intent;
        // Position 1 opens ChooseDriverActivity with type "1", and position 2 opens
        // ChooseDriverStudent with type "2"; any other accepted position opens ChooseDriverStudent
        // with no "type" extra at all.
        if (studentSpinner.getSelectedItemPosition() == 1) {

            intent = new Intent(this, ChooseDriverActivity.class);
            intent.putExtra("type", "1");
            startActivity(intent);
        } else if (studentSpinner.getSelectedItemPosition() == 2) {

            intent = new Intent(this, ChooseDriverStudent.class);
            intent.putExtra("type", "2");
            startActivity(intent);
        } else {

            intent = new Intent(this, ChooseDriverStudent.class);
            startActivity(intent);
        }
    }

    private Spinner studentSpinner;
    private Switch languageSwitch;
    private String language;
    private SharedPreferences prefs;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Relaunching lets onCreate reload the spinner items in the newly chosen language.
        Intent intent = new Intent(TrackingtypeActivity.this, TrackingtypeActivity.class);

        TextView onOffView = (TextView) findViewById(R.id.onOff);
        if (isChecked) {
            // The toggle is enabled
            onOffView.setText("AR");
            ((AppVariables) getApplication()).setLanguage("Arabic");

            finish();
            startActivity(intent);

        } else if (!isChecked) {
            // The toggle is disabled
            onOffView.setText("EN");
            ((AppVariables) getApplication()).setLanguage("English");

            finish();
            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trackingtype);
        language = ((AppVariables) getApplication()).getLanguage().toString();
        studentSpinner = (Spinner) findViewById(R.id.Studentname);


        // Called here before prefs is read and again at the end of onCreate; both calls set the
        // same custom view, checked state and listener.
        setupLanguageSwitch();
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();


        // In English the spinner keeps the entries given by the layout; only Arabic swaps in
        // trackingtypear, whose items must keep the same order so that positions 1 and 2 in go
        // mean the same types.
        if (language.equals("Arabic")) {


            final Spinner spinner = (Spinner) findViewById(R.id.Studentname);
            // simple_spinner_dropdown_item is used for both the closed spinner and its dropdown
            // rows.
            ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(TrackingtypeActivity.this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.trackingtypear));
            spinner.setAdapter(myAdapter);


        }

        setupLanguageSwitch();

    }

    /**
     * Mirrors the stored language: "English" leaves the switch unchecked with "EN", and anything
     * else checks it with "AR"; the listener is attached last so these setChecked calls do not
     * trigger a restart.
     */
    private void setupLanguageSwitch() {
        getSupportActionBar().setCustomView(R.layout.switch_layout);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

        languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView onOffView = (TextView) findViewById(R.id.onOff);

        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");

        if (language.equals("English")) {
            languageSwitch.setChecked(false);
            onOffView.setText("EN");
        } else {
            languageSwitch.setChecked(true);
            onOffView.setText("AR");
        }

        languageSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
