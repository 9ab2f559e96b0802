package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

public class ChangePasswordActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //displays initial layout
        setContentView(R.layout.activity_change_password);
        //"switch" is a switch control with a text label, both styled, and will be
        // inflated to the ActionBar
        //inflate a custom view to the default ActionBar
        //customize the ActionBar
        ActionBar ab = getSupportActionBar();
        //inflate view to ActionBar
        ab.setCustomView(R.layout.switch_layout);
        //show home on ActionBar
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        //get switch
        Switch langSwitch = (Switch) findViewById(R.id.actionbar_switch);
        langSwitch.setTextOff("AR");
        langSwitch.setTextOn("EN");
        //respond to click
        langSwitch.setOnCheckedChangeListener(this);
    }


    //respond to switch click - switch the layout language
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        //set the actionbar text
        TextView onOff = (TextView) findViewById(R.id.onOff);

        if (isChecked) {
            //set the actionbar switch text, then switch to the Arabic layout
            onOff.setText("AR");
            setContentView(R.layout.activity_change_password_ar);

        } else if (!isChecked) {
            //set the actionbar switch text, then switch to the English layout
            onOff.setText("EN");
            setContentView(R.layout.activity_change_password);

        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    //navigate "home"
    public void home(View view) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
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
}
