/*
 * Shows the profile of the logged-in staff member, fetched once in onCreate, with buttons to edit
 * it or return to a home screen chosen by role. onCreate reads role, domain, username and school
 * login from the "MyPref" preferences and, when the network is available, sends a Volley GET for
 * that username with callback objects built from this activity. showProfile parses a profile
 * response into the text views and sets userId, which onClick passes to EditProfileStaff. The
 * language field selects English or Arabic text, and the action-bar switch stores a new language
 * and restarts the activity.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewProfilestaff extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    ImageView editButton,saveButton,profilePic;
    TextView backButton,editLabel,nameText,emailText,phoneText;
    TextView addressText;
    /**
     * userId is set by showProfile and handed to the editor by onClick.
     */
    String language,userId;
    private Switch languageSwitch;
    private SharedPreferences prefs;
    /**
     * Holds Base64 picture text from the server or the literal text "null".
     */
    String userImage;
    private String schoolDomain;
    private String username;
    private String userRole;
    private String schoolUsername;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    /**
     * Decodes Base64 with default flags; returns null when decoding throws, and BitmapFactory
     * returns null for bytes that are not an image.
     */
    private static Bitmap decodeBitmap(String base64){
        try{
            byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
            return  BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }
        catch (Exception ex){
            ex.getMessage();
            return null;
        }
    }

    void showProfile(String response) {
        ((AppVariables) getApplication()).dismissProgress();
        // Reset first so a failed parse leaves empty values rather than stale ones.
        userImage = "";
        userId = "";
        try {
            // Only the first entry of the result array is read; a missing key or an empty array
            // throws JSONException, caught at the end, which leaves the buttons hidden.
            JSONObject profile = new JSONObject(response).getJSONArray("result").getJSONObject(0);
            String name = profile.getString("username");
            userId = profile.getString("userid");
            String phone = profile.getString("userphone");
            String email = profile.getString("useremail");
            String address = profile.getString("useraddress");
            userImage = profile.getString("userimage");
            nameText.setText(name);
            phoneText.setText(phone);
            emailText.setText(email);
            addressText.setText(address);
            // The buttons hidden in onCreate become visible only after a profile has parsed.
            saveButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            editLabel.setVisibility(View.VISIBLE);
            // The text "null" marks a missing picture; any other value is decoded and the method
            // returns before the prompt.
            if (userImage != null && !userImage.equals("null")) {
                profilePic.setImageBitmap(decodeBitmap(userImage));
                System.gc();
                return;
            }
            // Without a picture, the default bitmap is shown and the user is offered a chance to
            // choose one; the Ok listener receives this activity.
            profilePic.setImageBitmap(((AppVariables)getApplication()).getBitmap());
            AlertDialog.Builder builder = new AlertDialog.Builder(ViewProfilestaff.this);
            if (language.equals("English")) {
                builder.setMessage("Please choose a profile picture");
                builder.setTitle("Profile picture");
            }
            else {
                builder.setMessage("الرجاء اختيار صوره للملف الشخصي");
                builder.setTitle("صوره الملف الشخصي");
            }
            builder.setPositiveButton("Ok", new OpenStaffPhotoListener2(ViewProfilestaff.this));
            // The negative button uses a different listener class for each language.
            if (language.equals("English"))
                builder.setNegativeButton("May be later", new StaffDismissListener(ViewProfilestaff.this));
            else
                builder.setNegativeButton("ربما لاحقا", new StaffNeutralListener(ViewProfilestaff.this));
            builder.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void home(View view) {
        Intent i = null;
        // Maps the stored role to its home activity: parent, teacher, driver or manager.
        String role = prefs.getString("userrole", "");
        if (role.equals("parent"))
            i = new Intent(ViewProfilestaff.this, ParentActivity.class);
        else if (role.equals("teacher"))
            i = new Intent(ViewProfilestaff.this, TeacherActivity.class);
        else if (role.equals("driver"))
            i = new Intent(ViewProfilestaff.this, DriverActivity.class);
        else if (role.equals("manager"))
            i = new Intent(ViewProfilestaff.this, ManagerActivity.class);
        startActivity(i);
    }
    @Override
    public void onCheckedChanged(CompoundButton b, boolean isChecked) {
        // Checked selects Arabic and unchecked English; the activity then finishes and restarts,
        // so onCreate reapplies all text and fetches the profile again.
        Intent intent = new Intent(this, ViewProfilestaff.class);
        TextView onOff_txt =(TextView)findViewById(R.id.onOff);
        if(isChecked)
        {
            onOff_txt.setText("AR");
            ((AppVariables)getApplication()).setLanguage("Arabic");
            finish();
            startActivity(intent);
        }
        else if (!isChecked)
        {
            onOff_txt.setText("EN");
            ((AppVariables)getApplication()).setLanguage("English");
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {

        Intent i=null;

        // Save and back both go to the home screen for the role; unlike the student view, driver
        // is matched too, and any other role makes the click do nothing.
        switch (view.getId())
        {

            case R.id.save:
            case R.id.back:
                if (userRole.equals("teacher")){
                    i = new Intent(ViewProfilestaff.this,
                            TeacherActivity.class);
                }
                else if (userRole.equals("parent")){
                    i = new Intent(ViewProfilestaff.this,
                            ParentActivity.class);
                }
                else if (userRole.equals("manager"))
                {

                    i = new Intent(ViewProfilestaff.this,
                            ManagerActivity.class);

                }
                else if (userRole.equals("driver")){
                    i = new Intent(ViewProfilestaff.this,
                            DriverActivity.class);
                }
                else
                    return;
                startActivity(i);
                break;

            case R.id.ed:
            case  R.id.edit:
                // The edit icon and its label open EditProfileStaff with the shown name and the
                // userId from showProfile.
                i=new Intent(ViewProfilestaff.this,EditProfileStaff.class);
                i.putExtra("name",nameText.getText().toString());
                i.putExtra("id",userId.toString());
                startActivity(i);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profilestaff);
        saveButton = (ImageView) findViewById(R.id.save);
        backButton = (TextView) findViewById(R.id.back);
        editButton = (ImageView) findViewById(R.id.edit);
        editLabel = (TextView) findViewById(R.id.ed);
        nameText =(TextView)findViewById(R.id.firstnametxt);
        nameText.setFocusable(true);
        nameText.setEnabled(true);
        nameText.setClickable(true);
        nameText.setFocusableInTouchMode(true);
        emailText =(TextView)findViewById(R.id.imageView65);
        phoneText =(TextView)findViewById(R.id.usernametext);
        addressText =(TextView)findViewById(R.id.phonetext);
        profilePic =(ImageView)findViewById(R.id.profilepic);
        nameText.setText("");
        emailText.setText("");
        phoneText.setText("");
        addressText.setText("");
        profilePic.setImageBitmap(((AppVariables)getApplication()).getBitmap());
        // Hidden until showProfile succeeds, so no action runs before a profile and userId exist.
        saveButton.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        editButton.setVisibility(View.INVISIBLE);
        editLabel.setVisibility(View.INVISIBLE);

        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        editLabel.setOnClickListener(this);
        editButton.setOnClickListener(this);
        language = ((AppVariables) getApplication()).getLanguage().toString();
        if (language.equals("Arabic"))
        {
            editLabel.setText("تعديل");
            backButton.setText("رجوع");
        }
        ActionBar actionbar=getSupportActionBar();

        actionbar.setCustomView(R.layout.switch_layout);
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

        languageSwitch =(Switch)findViewById(R.id.actionbar_switch);
        TextView onOff_txt =(TextView)findViewById(R.id.onOff);
        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        if (language.equals("English")) {
            // The initial state is set before the listener is attached at the end of this block,
            // so it does not cause a restart.
            languageSwitch.setChecked(false);
            onOff_txt.setText("EN");

        }
        else {
            languageSwitch.setChecked(true);
            onOff_txt.setText("AR");

        }
        languageSwitch.setOnCheckedChangeListener(this);

        prefs = this.getApplicationContext().getSharedPreferences(
                "MyPref", MODE_PRIVATE);
        prefs.edit();
        userRole = prefs.getString("userrole", "");
        schoolDomain = prefs.getString("schooldomain", "");
        username  = prefs.getString("username", "");
        prefs.getString("userpass", "");
        // With no network, nothing is requested and no progress is shown, so the view stays blank
        // with its buttons hidden.
        if (((AppVariables) getApplication()).isNetworkAvailable()) {
            ((AppVariables) getApplication()).showProgress(this);
            String SERVER = this.schoolDomain
                    + "/php/getprofilestaff.php?username=";
            // Starts empty, so a failed encoding leaves the username part of the URL empty.
            String result = "";
            try {
                result = URLEncoder.encode(
                        this.username.trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            schoolUsername  = prefs.getString("schoolusername", "");

            // Example: with domain D, username "a b" and school username S, the URL is
            // D/php/getprofilestaff.php?username=a+b&&initial=S.
            String url = SERVER
                    + result.toString().trim()
                    + "&&initial="+schoolUsername.trim();
            // The encoded username has no spaces, so this only affects spaces in the domain or
            // school username.
            url = url.replaceAll(" ", "%20");

            StringRequest request = new StringRequest(
                    url, new StaffProfileCallback(this),
                    new StaffProfileErrorCallback(this)
            );
            // A new request queue is created for each load, including each restart caused by the
            // language switch.
            Volley.newRequestQueue(this, null).add(request);

        }

    }
}
