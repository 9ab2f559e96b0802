/*
 * Parent sign-up screen with an Arabic/English switch in the action bar. Turning the switch on or
 * off swaps the whole content view between the Arabic and English layouts and updates the onOff
 * label. Unlike the notes screen, it does not restart the activity or store the choice.
 */
package com.weldelix.lenovo.school_app;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

public class CreateAccountParentActivity  extends android.support.v7.app.AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        TextView onOff = (TextView) findViewById(R.id.onOff);
        if(b){
            onOff.setText("AR");
            // Replacing the content view discards anything already typed into the previous
            // layout's fields.
            setContentView(R.layout.activity_create_account_parent_ar);
        }else if (!b){
            onOff.setText("EN");
            setContentView(R.layout.activity_create_account_parent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account_parent);



        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM | android.support.v7.app.ActionBar.DISPLAY_SHOW_HOME);
        Switch mySwitch = (Switch) findViewById(R.id.actionbar_switch);
        mySwitch.setTextOff("AR");
        mySwitch.setTextOn("EN");
        // The switch labels are set before the listener is attached, so the English layout set in
        // onCreate stays until the user toggles.
        mySwitch.setOnCheckedChangeListener(this);




    }
}
