/*
 * Teacher home screen: onCreate loads the saved login values, sets up the action-bar language
 * switch, routes seven image buttons through onClick and asks UserClassTask for the teacher's
 * classes. While classesAssigned equals "not", class notes, profile, social network, broadcast and
 * grades show a toast instead of opening a screen. Logout asks DeleteTokenTask6 to remove the
 * stored token, clears all "MyPref" preferences and returns to Chooseschool. Changing the switch
 * stores the language and restarts the activity.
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
import android.widget.Toast;

import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TeacherActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageButton logoutButton;
    private ImageButton socialNetworkButton;
    private ImageButton broadcastButton;
    private ImageButton viewProfileButton;
    private ImageButton logoutTextButton;
    private ImageButton classNotesButton;
    private ImageButton gradesButton;
    /**
     * Starts as "yes"; every class-dependent handler compares it only with "not", so any other
     * value lets the screen open.
     */
    String classesAssigned = "yes";
    /**
     * Set in requestTeacherClasses to the classes endpoint, while only the query string is passed
     * to UserClassTask.
     */
    String baseUrl ;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private String token;
    private String userId;
    private String userPass;
    private String userName;
    private String schoolUsername;
    private Switch languageSwitch;
    private String language;
    String schoolDomain ;

    /**
     * Opens Gradestype unless classesAssigned is "not"; the toast text is the same in both
     * language branches.
     */
    public void grades(View view)
    {
        if(classesAssigned.equals("not"))
        {  if(language.equals("Arabic"))
                   Toast.makeText(this, "لا يوجد صفوف مضافة لحسابك",Toast.LENGTH_LONG).show();
           else
                  Toast.makeText(this, "لا يوجد صفوف مضافة لحسابك",Toast.LENGTH_LONG).show();
        }
        else {
            Intent gotoPage = new Intent(this, Gradestype.class);
            startActivity(gotoPage);
        }
    }

    /**
     * Only the four checked roles set gotoPage; any other stored role leaves it null when it is
     * passed to startActivity.
     */
    public void home(View view) {

        String rolespecific = prefs.getString("userrole", "");
        Intent gotoPage =null;
        if (rolespecific.equals("parent"))
            gotoPage = new Intent(this, ParentActivity.class);
        if (rolespecific.equals("teacher"))
            gotoPage = new Intent(this, TeacherActivity.class);
        if (rolespecific.equals("driver"))
            gotoPage = new Intent(this, DriverActivity.class);
        if (rolespecific.equals("manager"))
            gotoPage = new Intent(this, ManagerActivity.class);


        startActivity(gotoPage);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Switching restarts this activity so onCreate picks the layout for the newly stored
        // language; checked means Arabic.
        Intent intent = new Intent(this, TeacherActivity.class);
        TextView switchStatus = (TextView) findViewById(R.id.onOff);
        if (isChecked){
            switchStatus.setText("AR");
            ((AppVariables)getApplication()).setLanguage("Arabic");
            TeacherActivity.this.finish();
            TeacherActivity.this.startActivity(intent);
        }
        else if (!isChecked){
            switchStatus.setText("EN");
            ((AppVariables)getApplication()).setLanguage("English");
            TeacherActivity.this.finish();
            TeacherActivity.this.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);

        // Any value other than "English" takes the Arabic layout and leaves the switch checked.
        language = ((AppVariables)getApplication()).getLanguage().toString();
         // for the arabic language version the contents are the same but the style is changed
        if (language.equals("English"))
            setContentView(R.layout.activity_teacher);
        else
            setContentView(R.layout.activity_teacher_arabic);


            // Login values shared with the other screens are read from "MyPref".
            prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

            prefsEditor = prefs.edit();

            // get the prefrences
            schoolDomain = prefs.getString("schooldomain","");
            userId = prefs.getString("userid","");
            userName = prefs.getString("username","");
            userPass = prefs.getString("userpass","");
            schoolUsername = prefs.getString("schoolusername","");

            ActionBar ab =
                    getSupportActionBar();
            ab.setCustomView(R.layout.switch_layout);
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
            TextView switchStatus = (TextView) findViewById(R.id.onOff);

            languageSwitch.setTextOff("AR");
            languageSwitch.setTextOn("EN");
            if(language.equals("English")) {
               languageSwitch.setChecked(false);
               switchStatus.setText("EN");

            }
            else {
                languageSwitch.setChecked(true);
                switchStatus.setText("AR");
            }
            // Attached after setChecked so the initial state does not fire onCheckedChanged and
            // restart the activity.
            languageSwitch.setOnCheckedChangeListener(this);

            // *** Get buttons
            broadcastButton = (ImageButton) findViewById(R.id.broadcast);
            viewProfileButton = (ImageButton) findViewById(R.id.viewprofile);
            socialNetworkButton = (ImageButton) findViewById(R.id.button2);
            logoutButton = (ImageButton) findViewById(R.id.Logout);
            logoutTextButton = (ImageButton) findViewById(R.id.LogoutText);
            classNotesButton = (ImageButton) findViewById(R.id.classnotes);
            gradesButton = (ImageButton) findViewById(R.id.gradesSystem);


        // *** set listeners to launch the desired page on click
            logoutButton.setOnClickListener(this);
            broadcastButton.setOnClickListener(this);
            viewProfileButton.setOnClickListener(this);
            socialNetworkButton.setOnClickListener(this);
            logoutTextButton.setOnClickListener(this);
            classNotesButton.setOnClickListener(this);
            gradesButton.setOnClickListener(this);



        // Classes are requested only when the network is available; otherwise classesAssigned
        // keeps "yes".
        if(((AppVariables)getApplication()).isNetworkAvailable())
            requestTeacherClasses();
        else
            ((AppVariables)getApplication()).showConnectionError(this);

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Builds the query string for the teacher-classes request and hands it to UserClassTask. Only
     * the username is URL-encoded; the other values are trimmed and inserted as they are.
     */
    private void requestTeacherClasses() {

        baseUrl = schoolDomain + "/php/getteacherclasses.php";

        String code =((AppVariables)getApplication()).randomCode();

        String urlString;

        try {
            urlString = "?userid=" + userId + "&initial=" + schoolUsername.trim() + "&random=" +
                    code.trim() + "&username=" + URLEncoder.encode(userName.toString().trim(), "UTF-8") + "&userpass=" +userPass.trim();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            urlString = null;
        }

        new UserClassTask(this).execute(new String[]{urlString});
    }

    @Override
    public void onClick(View v) {
        // nextScreen stays null for blocked buttons and for the grades button, so nothing is
        // started for them at the end.
        Intent nextScreen = null;
        switch (v.getId()) {

            case R.id.classnotes:
                if (classesAssigned.equals("not")) { if(language.equals("Arabic"))
                                                          Toast.makeText(this, "لا يوجد صفوف مضافة لحسابك",Toast.LENGTH_LONG).show();
                                                     else
                                                         Toast.makeText(this, "لا يوجد صفوف مضافة لحسابك",Toast.LENGTH_LONG).show();
                }
                else
                    nextScreen = new Intent(this, teacherclassnotetype.class);
                break;
            case R.id.Logout:
            case R.id.LogoutText:

                String code =((AppVariables)getApplication()).randomCode();
                // The token is read before editor.clear() below removes it, and the query string
                // is built now, so DeleteTokenTask6 gets the values that were logged in.
                token = prefs.getString("token", "");

                String url1=
                        "?token=" + token + "&userid=" + userId.trim() + "&initial=" + schoolUsername.trim() + "&random=" + code.trim();

                new DeleteTokenTask6(this).execute(new String[]{url1});


                SharedPreferences settings;
                SharedPreferences.Editor editor;

                settings = getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);
                editor = settings.edit();
                // clear removes every key in "MyPref", not only the login, and commit writes
                // synchronously before the next screen starts.
                editor.clear();
                editor.commit();

                nextScreen = new Intent(this, Chooseschool.class);
                break;

            case R.id.viewprofile:
                if (classesAssigned.equals("not")) {
                    if(language.equals("Arabic"))
                       Toast.makeText(this, "لا يوجد صفوف مضافة لحسابك",Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(this, "لا يوجد صفوف مضافة لحسابك",Toast.LENGTH_LONG).show();
                }
                else
                nextScreen = new Intent(this, ViewProfilestaff.class);
                break;
            case R.id.button2:

                if (classesAssigned.equals("not")) {
                    if(language.equals("Arabic"))
                        Toast.makeText(this, "لا يوجد صفوف مضافة لحسابك",Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(this, "لا يوجد صفوف مضافة لحسابك",Toast.LENGTH_LONG).show();
                }
                else
                nextScreen = new Intent(this, SocialNetworkMainActivity.class);
                break;
            case R.id.broadcast:

                if (classesAssigned.equals("not")) {
                    if(language.equals("Arabic"))
                        Toast.makeText(this, "لا يوجد صفوف مضافة لحسابك",Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(this, "لا يوجد صفوف مضافة لحسابك",Toast.LENGTH_LONG).show();
                }
                else
                nextScreen = new Intent(this, broadcastmessagestypestaff.class);
                break;
           case R.id.gradesSystem:
                // grades starts its own activity, so nextScreen stays null here.
                this.grades(v);
                break;

        }
        if ( nextScreen != null)
            startActivity(nextScreen);
    }
}
