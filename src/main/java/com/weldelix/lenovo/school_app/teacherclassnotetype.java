/*
 * Teacher class-notes screen: a spinner picks an entry, and go opens Addcalandernotes or
 * Oldcalandernotes, passing type "classnotes" to the latter. The display language is held by the
 * AppVariables application object. onCreate reads it to choose the Arabic spinner entries and to
 * set the action-bar switch. Flipping the switch stores the new language and restarts this
 * activity so onCreate runs again with it. home opens the home activity that matches the
 * "userrole" value saved in the MyPref shared preferences.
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

public class teacherclassnotetype extends android.support.v7.app.AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private Spinner studentSpinner;
    private SharedPreferences preferences;
    private String language;
    private Switch actionBarSwitch;

    public void go(View Gview) {
        // Nothing happens unless InputValidator accepts the spinner; position 0 and any position
        // above 2 start no activity.
        if (InputValidator.validateSpinner(studentSpinner)) {
            if(studentSpinner.getSelectedItemPosition() == 1){
                Intent studto = new Intent(teacherclassnotetype.this, Addcalandernotes.class);
                startActivity(studto);
            }else if (studentSpinner.getSelectedItemPosition() == 2) {
                Intent oldsms = new Intent(teacherclassnotetype.this, Oldcalandernotes.class);
                oldsms.putExtra("type","classnotes");
                startActivity(oldsms);
            }
        }
    }

    public void home(View Gview) {
        Intent Nexts;
        // An empty default is used when no role was stored; an empty or unknown role leaves Nexts
        // null, and that null is what reaches startActivity.
        String userRole = this.preferences.getString("userrole", "");
        if(userRole.equals("parent")) {
            Nexts = new Intent(this, ParentActivity.class);
        } else if(userRole.equals("teacher")) {
            Nexts = new Intent(this, TeacherActivity.class);
        } else if(userRole.equals("driver")) {
            Nexts = new Intent(this, DriverActivity.class);
        } else if(userRole.equals("manager")) {
            Nexts = new Intent(this, ManagerActivity.class);
        } else {
            Nexts = null;
        }
        startActivity(Nexts);
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, boolean isChecked) {
        // Finishing and relaunching this same activity makes onCreate reread the language that was
        // saved just before.
        Intent myIntent = new Intent(teacherclassnotetype.this, teacherclassnotetype.class);
        TextView tvonoff = (TextView) findViewById(R.id.onOff);

        if(isChecked){
            tvonoff.setText("AR");
            ((AppVariables) this.getApplication()).setLanguage("Arabic");
            finish();
            startActivity(myIntent);
        }else if(!isChecked){
            tvonoff.setText("EN");
            ((AppVariables) this.getApplication()).setLanguage("English");
            finish();
            startActivity(myIntent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherclassnotetype);

        studentSpinner = (Spinner) findViewById(R.id.Studentname);
        // A null language from AppVariables would throw on toString; the value is compared with
        // "Arabic" and "English" below.
        language = ((AppVariables)this.getApplication()).getLanguage().toString();
        this.preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        this.preferences.edit();
        // Only Arabic swaps in a different adapter; for any other language the spinner keeps the
        // entries that the layout gives it.
        if(language.equals("Arabic")){
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.classnotetypeteacherar));
            ((Spinner)findViewById(R.id.Studentname)).setAdapter(adapter);
        }

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        // Enable the Custom View:
        // This will allow adding a Custom View to the ActionBar.
        actionBar.setCustomView(R.layout.switch_layout);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        actionBarSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView tvonoff = (TextView) findViewById(R.id.onOff);
        actionBarSwitch.setTextOff("AR");
        actionBarSwitch.setTextOn("EN");
        // Unchecked means English and checked means Arabic, which matches onCheckedChanged; any
        // value other than "English" ends up checked with the AR label.
        if (language.equals("English")) {
            actionBarSwitch.setChecked(false);
            tvonoff.setText("EN");
        }
        else {
            actionBarSwitch.setChecked(true);
            tvonoff.setText("AR");
        }
        // The listener is attached after setChecked, so setting the initial state does not fire
        // onCheckedChanged and restart the activity in a loop.
        actionBarSwitch.setOnCheckedChangeListener(this);

    }
    /**
     * Empty override, so pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
