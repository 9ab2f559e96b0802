/*
 * Menu screen that routes staff to one of three broadcast-message screens. The spinner choice is
 * checked by InputValidator, and positions 1 to 3 select the target activity. onCreate loads the
 * Arabic spinner entries when the app language is Arabic and sets up the action-bar language
 * switch. Toggling the switch stores the new language and relaunches this screen.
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

public class broadcastmessagestypestaff extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private String language;
    private Spinner studentSpinner;
    private Switch actionBarSwitch;
    private SharedPreferences preferences;

    /**
     * Button handler. Nothing happens unless InputValidator accepts the spinner selection, and
     * position 0 opens nothing.
     */
    public void go(View view) {
        if (InputValidator.validateSpinner(studentSpinner)) {
            Intent myintent;
            if (studentSpinner.getSelectedItemPosition() == 1) {
                // The role is reread from SharedPreferences at click time.
                preferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                preferences.edit();
                String userrole = preferences.getString("userrole", "");
                if (!userrole.equals("manager")) {
                    myintent = new Intent(this, ManagerBroadcastActivity.class);
                    startActivity(myintent);
                } else {
                    myintent = new Intent(this, managersendmessagesto.class);
                    startActivity(myintent);
                }
            } else if (studentSpinner.getSelectedItemPosition() == 2) {
                // Position 2 opens BroadcastMessagessentbyyou and position 3 opens
                // BroadcastMessagessenttoyou, for every role.
                myintent = new Intent(this, BroadcastMessagessentbyyou.class);
                startActivity(myintent);
            } else if (studentSpinner.getSelectedItemPosition() == 3) {
                myintent = new Intent(this, BroadcastMessagessenttoyou.class);
                startActivity(myintent);
            }
        }
    }

    /**
     * Relies on preferences having been set in onCreate. An unknown or empty role leaves myintent
     * null.
     */
    public void home(View view) {
        Intent myintent;
        String role = preferences.getString("userrole", "");

        if (role.equals("parent"))
            myintent = new Intent(this, ParentActivity.class);
        else if (role.equals("teacher"))
            myintent = new Intent(this, TeacherActivity.class);
        else if (role.equals("driver"))
            myintent = new Intent(this, DriverActivity.class);
        else if (role.equals("manager"))
            myintent = new Intent(this, ManagerActivity.class);
        else
            myintent = null;
        startActivity(myintent);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Unlike the student screen, nothing is carried in the intent because this screen has no
        // state to restore.
        Intent myintent = new Intent(this, broadcastmessagestypestaff.class);

        TextView onOff = (TextView) findViewById(R.id.onOff);
        // Checked means Arabic and unchecked means English. The activity is finished and
        // relaunched so onCreate rebuilds the labels in the new language.
        if (b == true) {
            onOff.setText("AR");
            ((AppVariables) this.getApplication()).setLanguage("Arabic");
            this.finish();
            startActivity(myintent);
        } else if (b == false) {
            onOff.setText("EN");
            ((AppVariables) this.getApplication()).setLanguage("English");
            this.finish();
            startActivity(myintent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcastmessagestypestaff);
        studentSpinner = (Spinner) findViewById(R.id.Studentname);

        language = ((AppVariables) this.getApplication()).getLanguage().toString();

        preferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        preferences.edit();

        // Only Arabic swaps the adapter to the broadcastmessagestypestaffar array. Otherwise the
        // spinner keeps the entries from its layout.
        if (language.equals("Arabic")) {
            // This local variable refers to the same view as the studentSpinner field.
            Spinner studentSpinner = (Spinner) findViewById(R.id.Studentname);
            ArrayAdapter<CharSequence> adapterar = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item,
                    getResources().getStringArray(R.array.broadcastmessagestypestaffar));
            studentSpinner.setAdapter(adapterar);
        }

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        ab.setCustomView(R.layout.switch_layout);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        actionBarSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView onOff = (TextView) findViewById(R.id.onOff);

        actionBarSwitch.setTextOff("AR");
        actionBarSwitch.setTextOn("EN");
        // Any language other than "English" shows the switch checked with "AR".
        if (language.equals("English")) {
            actionBarSwitch.setChecked(false);
            onOff.setText("EN");
        } else {
            actionBarSwitch.setChecked(true);
            onOff.setText("AR");
        }

        // Attached after setChecked, so the initial state does not fire onCheckedChanged and
        // restart the screen.
        actionBarSwitch.setOnCheckedChangeListener(this);


    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
