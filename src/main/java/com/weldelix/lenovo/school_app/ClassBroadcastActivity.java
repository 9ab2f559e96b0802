/*
 * Screen for writing a class broadcast message, with send, attach, microphone, camera and gallery
 * icons, a language switch and a role-based home button. onCreate binds the views and registers
 * this activity as the click listener for the five icons. The switch swaps between the English and
 * Arabic layouts in place instead of relaunching. In onClick, only the send and attach icons have
 * a case, and both read the typed message.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

public class ClassBroadcastActivity extends AppCompatActivity  implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener{
      private ImageView sendButton;
     private ImageView attachButton;
     private EditText messageInput;
      private ImageView  micButton;
     private ImageView  cameraButton;
     private ImageView galleryButton;

    private SharedPreferences prefs;


    public void home(View view)
    {
        // set up shared preference var
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        String role = prefs.getString("userrole","");
        Intent intent=null;
        if(role.equals("parent"))
        {
            intent = new Intent(this, ParentActivity.class);
        }
        else if(role.equals("teacher"))
        {
            intent = new Intent(this, TeacherActivity.class);
        }
        else if(role.equals("driver"))
        {
            intent = new Intent(this, DriverActivity.class);
        }
        else if(role.equals("manager"))
        {
            intent = new Intent(this, ManagerActivity.class);
        }

        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {

        // Swaps the layout in place rather than relaunching. The views and click listeners bound
        // in onCreate belong to the first layout and are not bound again here.
        TextView t = (TextView)findViewById(R.id.onOff);

        if(isChecked) {
            t.setText("AR");
            setContentView(R.layout.activity_class_broadcast_ar);

        }else if (!isChecked) {
            t.setText("EN");
            setContentView(R.layout.activity_class_broadcast);


        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Always starts with the English layout, and the switch starts unchecked to match.
        setContentView(R.layout.activity_class_broadcast);

        ActionBar actionBar = getSupportActionBar();
        // add the custom view to the action bar
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        Switch s = (Switch) findViewById(R.id.actionbar_switch);
        s.setTextOff("AR");
        s.setTextOn("EN");
        // Only the switch labels and listener are set before it is registered, so no initial
        // setChecked runs.
        s.setOnCheckedChangeListener(this);

      this.sendButton = (ImageView)  this.findViewById(R.id.imageButton15);
        this.attachButton = (ImageView)  this.findViewById(R.id.imageView122) ;
        this.micButton = (ImageView)  this.findViewById(R.id.imageButton25) ;
        this.galleryButton = (ImageView)  this.findViewById(R.id.imageView146) ;
        this.messageInput = (EditText)  this.findViewById(R.id.editText15) ;
        this.cameraButton = (ImageView)  this.findViewById(R.id.imageView108);
        this.findViewById(R.id.spinner6);
        this.sendButton.setOnClickListener(this);
        this.attachButton.setOnClickListener(this);
        this.micButton.setOnClickListener(this);
        this.galleryButton.setOnClickListener(this);
        this.cameraButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch ((view.getId()))
        {
            // Send and attach share one case body; micButton, galleryButton and cameraButton match
            // no case.
            case R.id.imageButton15:
            case R.id.imageView122:
                String message = this.messageInput.getText().toString();
                break;
        }
    }

}
