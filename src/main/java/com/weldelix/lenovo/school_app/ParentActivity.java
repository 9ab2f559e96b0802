/*
 * Parent home screen: it picks an English or Arabic layout from the application-wide language,
 * puts a language switch in the action bar that stores the new language and restarts the screen,
 * reads stored login details and, when online, starts FetchStudentsTask for the parent's students.
 * Each feature button opens its screen unless hasStudents equals "not", in which case a toast in
 * the current language is shown instead. Both logout buttons queue a token deletion with
 * DeleteTokenTask5, wipe every stored preference and open Chooseschool. showProgress and
 * hideProgress are public and share one dialog field.
 */
package com.weldelix.lenovo.school_app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ParentActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Every button here is registered with this activity as click listener, and onClick tells them
     * apart by view id.
     */
    private ImageButton classNotesButton, calendarButton, logoutButton, logoutTextButton, trackButton, socialNetworkButton, gradesTypeButton, viewProfileButton;
    private Switch languageSwitch;
    /**
     * token is read from preferences only when a logout button is pressed.
     */
    private String userId, username, userPass, schoolUsername, token;
    String schoolDomain, baseUrl;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private String language;
    /**
     * Set by showProgress; hideProgress dereferences it, so it must follow a showProgress call.
     */
    private ProgressDialog progressDialog;
    /**
     * Starts as "yes"; only the exact value "not" blocks the feature buttons.
     */
    String hasStudents = "yes";

    public final void showProgress(){
        // Spinner style on a transparent window, and not cancelable, so back cannot close it; only
        // hideProgress does.
        progressDialog = new ProgressDialog(this, R.style.CustomDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public final void hideProgress() {
        progressDialog.dismiss();
    }

    public void home(View view){
        String userrole = prefs.getString("userrole", "");
        Intent intent = null;
        if(userrole.equals("parent")){
            intent = new Intent(this, ParentActivity.class);
        }else if(userrole.equals("teacher")){
            intent = new Intent(this, TeacherActivity.class);
        }else if(userrole.equals("driver")){
            intent = new Intent(this, DriverActivity.class);
        }else if(userrole.equals("manager")){
            intent = new Intent(this, ManagerActivity.class);
        }
        startActivity(intent);
    }

    private void fetchStudents() {

        // url to get the parent's students
        this.baseUrl = schoolDomain + "/php/getparentsstudents.php";
        String key = ((AppVariables)this.getApplication()).randomCode();

        String getUrl = null;
        try {
            // Only the username is URL-encoded; userId and userPass are appended as stored, the
            // school username and random code trimmed.
            getUrl = "?userid="+userId+"&initial="+schoolUsername.trim()
                    +"&random="+key.trim()+"&username="+ URLEncoder.encode(username.toString().trim(), "UTF-8")
                    +"&userpass="+userPass.trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // call background fetch task
        FetchStudentsTask readStudents = new FetchStudentsTask(this);
        // The task gets the query string as its single parameter.
        readStudents.execute(getUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Any value other than "English" selects the Arabic layout.
        language = ((AppVariables)getApplication()).getLanguage();

        if(language.equals("English")) {
            setContentView(R.layout.activity_parent);
        }else{
            setContentView(R.layout.activity_parent_arabic);
        }
        /*
       Code For Custom Action Bar Switch
       */
        ActionBar bar = this.getSupportActionBar();
        // Replaces the action bar's content with the switch layout while still showing the home
        // element.
        bar.setCustomView(R.layout.switch_layout);
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

        languageSwitch = (Switch)findViewById(R.id.actionbar_switch);
        TextView onOff = (TextView)findViewById(R.id.onOff);

        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        // English leaves the switch unchecked and shows "EN", anything else checks it and shows
        // "AR". This runs before the listener is attached, so setting the initial state does not
        // restart the screen.
        if(language.equals("English")) {
            languageSwitch.setChecked(false);
            onOff.setText("EN");
        }else{
            languageSwitch.setChecked(true);
            onOff.setText("AR");
        }
        languageSwitch.setOnCheckedChangeListener(this);

        // SharedPreferences settings retrieval
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // All login fields fall back to an empty string when missing; fetchStudents builds its
        // query from them.
        this.schoolUsername = prefs.getString("schoolusername", "");
        this.schoolDomain = prefs.getString("schooldomain", "");
        this.userId = prefs.getString("userid", "");
        this.username = prefs.getString("username", "");
        this.userPass = prefs.getString("userpass", "");

        viewProfileButton = (ImageButton)findViewById(R.id.viewprofile);
        viewProfileButton.setOnClickListener(this);
        socialNetworkButton = (ImageButton)findViewById(R.id.button2);
        socialNetworkButton.setOnClickListener(this);
        classNotesButton = (ImageButton)findViewById(R.id.classnotes);
        logoutButton = (ImageButton)findViewById(R.id.Logout);
        logoutTextButton = (ImageButton)findViewById(R.id.LogoutText);
        logoutTextButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        gradesTypeButton = (ImageButton)findViewById(R.id.button3);
        gradesTypeButton.setOnClickListener(this);
        classNotesButton.setOnClickListener(this);

        calendarButton = (ImageButton)findViewById(R.id.calender);
        calendarButton.setOnClickListener(this);
        trackButton = (ImageButton)findViewById(R.id.button1);
        trackButton.setOnClickListener(this);

        ImageView profileImage = (ImageView)findViewById(R.id.imageView29);
        Bitmap bit = ((AppVariables)this.getApplication()).getBitmap();
        // The image is set only when the current layout contains this view.
        if(profileImage!=null){
            profileImage.setImageBitmap(bit);
        }

        // Code for Internet ON/OFF
        if (((AppVariables) this.getApplication()).isNetworkAvailable()) {
            fetchStudents();
        } else {
            ((AppVariables) this.getApplication()).showConnectionError(this);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        Intent in = new Intent(this, ParentActivity.class);
        TextView onOff = (TextView)findViewById(R.id.onOff);
        // Checked means Arabic. The language is stored before finish and restart, so the new
        // instance's onCreate picks the matching layout.
        if (b) {
            onOff.setText("AR");
            ((AppVariables) this.getApplication()).setLanguage("Arabic");
            finish();

            startActivity(in);
        } else if (!b) {
            onOff.setText("EN");
            ((AppVariables) this.getApplication()).setLanguage("English");
            finish();
            startActivity(in);
        }
    }

    @Override
    public void onClick(View view) {
        Intent nextScreen = null;
        switch (view.getId()){
            case R.id.Logout:
                // Delete token tasks
                String idKey = ((AppVariables)this.getApplication()).randomCode();
                Intent openLogin = new Intent(ParentActivity.this, Chooseschool.class);
                this.token = prefs.getString("token", "");
                String delTokenUrl = "?token="+this.token+"&userid="+this.userId.trim()+
                        "&initial="+ this.schoolUsername.trim() +"&random="+idKey.trim();

                DeleteTokenTask5 delToken = new DeleteTokenTask5(this);
                delToken.execute(delTokenUrl);
                SharedPreferences settings = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // commit writes the cleared preferences synchronously, before the login screen
                // starts.
                editor.clear().commit();
                startActivity(openLogin);
                break;

            case R.id.calender:
                // Opens Classnotes with type "school"; the class notes button opens classnotestype
                // with type "classnotes".
                if(!hasStudents.equals("not")) {
                    nextScreen = new Intent(this, Classnotes.class);
                    nextScreen.putExtra("type", "school");
                    startActivity(nextScreen);
                }else{
                    if(language.equals("Arabic")){
                        Toast.makeText(this, "لا يوجد طلاب مضافين لحسابك", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(this, "you dont have students", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.classnotes:
                if(!hasStudents.equals("not")) {
                    nextScreen = new Intent(this, classnotestype.class);
                    nextScreen.putExtra("type", "classnotes");
                    startActivity(nextScreen);
                }else{
                    if(language.equals("Arabic")){
                        Toast.makeText(this, "لا يوجد طلاب مضافين لحسابك", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(this, "you dont have students", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            // Repeats the Logout steps for the text version of the button.
            case R.id.LogoutText:
                // Delete token tasks
                String idKey1 = ((AppVariables)this.getApplication()).randomCode();
                Intent openLogin1 = new Intent(ParentActivity.this, Chooseschool.class);
                this.token = prefs.getString("token", "");
                String delTokenUrl1 = "?token="+this.token+"&userid="+this.userId.trim()+
                        "&initial="+ this.schoolUsername.trim() +"&random="+idKey1.trim();
                DeleteTokenTask5 delToken1 = new DeleteTokenTask5(this);
                delToken1.execute(delTokenUrl1);
                SharedPreferences settings1 = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = settings1.edit();
                editor1.clear().commit();
                startActivity(openLogin1);
                break;

            case R.id.viewprofile:
                if(!hasStudents.equals("not")) {
                    nextScreen = new Intent(this, ViewProfileActivity.class);
                    startActivity(nextScreen);
                }else{
                    if(language.equals("Arabic")){
                        Toast.makeText(this, "لا يوجد طلاب مضافين لحسابك", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(this, "you dont have students", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            // button1 opens Track, button2 the social network screen and button3 the parent grades
            // screen, each behind the same students check.
            case R.id.button1:
                if(!hasStudents.equals("not")) {
                    nextScreen = new Intent(this, Track.class);
                    startActivity(nextScreen);
                }else{
                    if(language.equals("Arabic")){
                        Toast.makeText(this, "لا يوجد طلاب مضافين لحسابك", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(this, "you dont have students", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.button2:
                if(!hasStudents.equals("not")) {
                    nextScreen = new Intent(this, SocialNetworkMainActivity.class);
                    startActivity(nextScreen);
                }else{
                    if(language.equals("Arabic")){
                        Toast.makeText(this, "لا يوجد طلاب مضافين لحسابك", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(this, "you dont have students", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.button3:
                if(!hasStudents.equals("not")) {
                    nextScreen = new Intent(this, gradestypeparent.class);
                    startActivity(nextScreen);
                }else{
                    if(language.equals("Arabic")){
                        Toast.makeText(this, "لا يوجد طلاب مضافين لحسابك", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(this, "you dont have students", Toast.LENGTH_LONG).show();
                    }
                }
                break;

        }

    }
}
