/*
 * Shows a screen whose only actions lead back to LoginActivity, through either the back button or
 * the login link. The action-bar language switch swaps between the English and Arabic layouts in
 * place, using setContentView, instead of restarting the activity. It does not store the choice in
 * the application object, so other screens keep their language.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

public class ManagerCreateAccountActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener  {

    private TextView loginLink;
    private ImageButton backButton;
    private SharedPreferences preferences;

    /**
     * Opens the dashboard for the stored "userrole"; an unrecognised or missing role starts
     * nothing.
     */
    public void home(View view){
        String role=preferences.getString("userrole", "");
        if (role.equals("parent")){
            startActivity(new Intent(ManagerCreateAccountActivity.this,ParentActivity.class));

        }else if (role.equals("teacher")){
            startActivity(new Intent(ManagerCreateAccountActivity.this,TeacherActivity.class));

        }else if (role.equals("driver")){
            startActivity(new Intent(ManagerCreateAccountActivity.this,DriverActivity.class));

        }else if (role.equals("manager")){
            startActivity(new Intent(ManagerCreateAccountActivity.this,ManagerActivity.class));

        }

    }

    /**
     * Replaces the whole content view on each toggle. Views looked up in onCreate belong to the
     * layout that was showing at that time.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        TextView toggle=(TextView) findViewById(R.id.onOff);
        if (isChecked){
            toggle.setText("AR");
            setContentView(R.layout.activity_manager_create_account_ar);
        }else if (!isChecked){
            toggle.setText("EN");
            setContentView(R.layout.activity_manager_create_account);
        }
    }

    @Override
    public void onClick(View v) {

        Intent backActivity;
        // Both the back button and the login link go to LoginActivity.
        switch (v.getId()) {
            case R.id.imageButton27:
                backActivity = new Intent(this, LoginActivity.class);
                startActivity(backActivity);
                break;
            case R.id.textView122:
                backActivity = new Intent(this, LoginActivity.class);
                startActivity(backActivity);
                break;
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always starts in English with the switch unchecked, whatever the stored language is.
        setContentView(R.layout.activity_manager_create_account);
        preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);


        Switch languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        // Toggle text is set before the listener is attached; no initial setChecked call is made.
        languageSwitch.setOnCheckedChangeListener(this);

        loginLink = findViewById(R.id.textView122);
        backButton = findViewById(R.id.imageButton27);

        loginLink.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

}
