/*
 * Shows the social-network landing screen. onCreate picks the English or Arabic layout from the
 * app-wide language in AppVariables, shows the school logo bitmap held there, and puts a language
 * switch in the action bar. The two image buttons open the parent search and teacher search
 * screens through onClick. Toggling the switch stores the new language and restarts this activity
 * so that onCreate inflates the matching layout. home reads the saved user role from the MyPref
 * preferences, which onCreate loads, and opens that role's home screen.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

public class SocialNetworkMainActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    // UI references
    private ImageButton parentButton;
    private ImageButton teacherButton;
    private Switch languageSwitch;
    private String language;
    private SharedPreferences prefs;

    /**
     * Maps the userrole preference to its home activity, with each of the four known role strings
     * choosing one screen; prefs is only assigned in onCreate, so this relies on onCreate having
     * run.
     */
    public void home(View v) {
        String role = prefs.getString("userrole", "");
        Intent intent = null;

        if (role.equals("parent")) {
            intent = new Intent(SocialNetworkMainActivity.this, ParentActivity.class);
        } else if (role.equals("teacher")) {
            intent = new Intent(SocialNetworkMainActivity.this, TeacherActivity.class);

        } else if (role.equals("driver")) {
            intent = new Intent(SocialNetworkMainActivity.this, DriverActivity.class);

        } else if (role.equals("manager")) {
            intent = new Intent(SocialNetworkMainActivity.this, ManagerActivity.class);

        }

        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {

        // Checked means Arabic and unchecked means English, matching how onCreate sets the switch;
        // the activity finishes and relaunches itself, so the new language takes effect through
        // onCreate's layout choice rather than by changing views in place.
        Intent refresh = new Intent(this, SocialNetworkMainActivity.class);
        TextView on = (TextView) this.findViewById(R.id.onOff);


        if (isChecked) {
            on.setText("AR");
            AppVariables vars = ((AppVariables) getApplication());
            vars.setLanguage("Arabic");
            this.finish();
            startActivity(refresh);


        } else if (!isChecked) {
            on.setText("EN");
            AppVariables vars = ((AppVariables) getApplication());
            vars.setLanguage("English");
            this.finish();
            startActivity(refresh);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the clicked view's id; onCreate registers this listener only on
        // imageButton16 (parent search) and imageButton17 (teacher search), so any other id falls
        // through to the empty default.
        switch (v.getId()) {

            case R.id.imageButton16:
                intent = new Intent(this, SocialNetworkParentsActivity.class);
                startActivity(intent);
                break;

            case R.id.imageButton17:
                intent = new Intent(this, Socialteacher.class);
                startActivity(intent);
                break;

            default:
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppVariables vars = ((AppVariables) getApplication());
        language = vars.getLanguage();

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs.edit();

        // Any value other than exactly English, Arabic included, selects the Arabic layout.
        if (language.equals("English"))
            setContentView(R.layout.activity_social_network_main);
        else
            setContentView(R.layout.activity_social_network_main_ar);

        // Set up the schoollogo.
        ImageView schoollogo = (ImageView) findViewById(R.id.imageView125);
        Bitmap img = ((AppVariables) getApplication()).getBitmap();
        if (schoollogo != null) {
            schoollogo.setImageBitmap(img);
        }

        // Set up the actionbar.
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

        // Set up the language switch.
        languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView on = (TextView) this.findViewById(R.id.onOff);
        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        // The starting state is set before the listener is attached below, so setChecked here does
        // not fire onCheckedChanged; attaching it first would make an Arabic start set checked,
        // restart, and repeat without end.
        if (language.equals("English")) {
            languageSwitch.setChecked(false);
            on.setText("EN");
        } else {
            languageSwitch.setChecked(true);
            on.setText("AR");
        }

        languageSwitch.setOnCheckedChangeListener(this);

        parentButton = (ImageButton) findViewById(R.id.imageButton16);
        parentButton.setOnClickListener(this);
        teacherButton = (ImageButton) findViewById(R.id.imageButton17);
        teacherButton.setOnClickListener(this);

    }

    // Pointer capture is not used.
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
