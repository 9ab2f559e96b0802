/*
 * Shows the profile of one student chosen from a spinner and lets the viewer mark that student
 * absent, open an editor or go back to a home screen picked by role. onCreate reads the role,
 * domain, school login and an "id_name" student list from the "MyPref" preferences, fills the
 * spinner and installs the language switch. getStudentProfile sends a Volley GET with callback
 * objects built from this activity, and showProfile parses a profile response. showProfile sets
 * userId and currentUsername, which markAbsent puts into its query string, so an absence can only
 * name a student after a profile has been shown.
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
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewProfileActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    ImageView absentButton,editButton,saveButton,profilePic;
    TextView backButton,editLabel,nameText,emailText,phoneText,absentLabel;
    TextView addressText;
    /**
     * userId and currentUsername are filled by showProfile and read by markAbsent and onClick;
     * userImage holds Base64 picture text or the literal text "null".
     */
    String language,schoolUsername,schoolDomain,userId,currentUsername,userImage;
    Spinner studentSpinner;
    private String userRole,studentsRaw,studentIds,studentNames;
    private Switch languageSwitch;
    /**
     * First holds the raw "id_name" entries, then is replaced by the display names given to the
     * spinner adapter.
     */
    private LinkedList students;
    /**
     * Assigned in onCreate and again in markAbsent; home reads the role from it.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    /**
     * Decodes Base64 with default flags into a bitmap; malformed Base64 throws and yields null
     * here, and BitmapFactory also returns null when the bytes are not a recognised image.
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

    // Requests the profile of the student selected in the spinner
    void getStudentProfile() {
        // Uses the spinner's visible text, which is either a student name built in onCreate or the
        // placeholder entry at position 0.
        String student = studentSpinner.getSelectedItem().toString().trim();
        ((AppVariables) getApplication()).showProgress(this);
        String SERVER = this.schoolDomain
                + "/php/getprofilest.php?username=";
        String result;
        // The name is URL-encoded as UTF-8; the empty fallback only runs if the charset is
        // unsupported, and the Java platform always supports UTF-8.
        try {
            result = URLEncoder.encode(
                    student.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = "";
        }

        // Example: with domain D, name "Ali Omar" and school username S, the URL becomes
        // D/php/getprofilest.php?username=Ali+Omar&&initial=S, joined with the double ampersand as
        // written.
        String url = SERVER
                + result.toString().trim()
                + "&&initial="+schoolUsername.trim();
        // The encoded name has no spaces left, so only spaces in the domain or school username
        // become %20 here.
        url = url.replaceAll(" ", "%20");

        StringRequest request = new StringRequest(
                url, new ProfileCallback(this),
                new ProfileErrorCallback(this)
        );
        // A new request queue is created on every call.
        Volley.newRequestQueue(this, null).add(request);
    }

    void showProfile(String response) {
        ((AppVariables) getApplication()).dismissProgress();
        // Cleared first so a parse failure leaves userId and userImage empty instead of holding
        // the previous student's values.
        userImage = "";
        userId = "";
        try {
            // Only the first element of the result array is read; a missing key or an empty array
            // throws JSONException, caught at the end, and the buttons keep their previous
            // visibility.
            JSONObject profile = new JSONObject(response).getJSONArray("result").getJSONObject(0);
            String name = profile.getString("username");
            userId = profile.getString("userid");
            String phone = profile.getString("userphone");
            String email = profile.getString("useremail");
            String address = profile.getString("useraddress");
            userImage = profile.getString("userimage");
            nameText.setText(name);
            // Kept for markAbsent, which sends it as usernamest.
            currentUsername = name;
            phoneText.setText(phone);
            emailText.setText(email);
            addressText.setText(address);
            // These actions, hidden in onCreate, become visible only once a profile has parsed.
            saveButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            editLabel.setVisibility(View.VISIBLE);
            absentButton.setVisibility(View.VISIBLE);
            absentLabel.setVisibility(View.VISIBLE);
            // A missing picture arrives as the text "null"; any other value is decoded and the
            // method returns before the picture prompt.
            if (userImage != null && !userImage.equals("null")) {
                profilePic.setImageBitmap(decodeBitmap(userImage));
                System.gc();
                return;
            }
            // With no picture, the application's default bitmap is shown and the user is asked to
            // choose one; the Ok listener receives this activity.
            profilePic.setImageBitmap(((AppVariables)getApplication()).getBitmap());
            AlertDialog.Builder builder = new AlertDialog.Builder(ViewProfileActivity.this);
            if (language.equals("English")) {
                builder.setMessage("Please choose a profile picture");
                builder.setTitle("Profile picture");
            }
            else {
                builder.setMessage("الرجاء اختيار صوره للملف الشخصي");
                builder.setTitle("صوره الملف الشخصي");
            }
            builder.setPositiveButton("Ok", new OpenPhotoClickListener(ViewProfileActivity.this));
            // The English and Arabic variants attach different listener classes to the negative
            // button.
            if (language.equals("English"))
                builder.setNegativeButton("May be later", new ProfileDismissListener(ViewProfileActivity.this));
            else
                builder.setNegativeButton("ربما لاحقا", new ProfileNeutralListener(ViewProfileActivity.this));
            builder.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Reports the shown student as absent
    void markAbsent() {
        // Login details and school settings are reread from preferences on each report rather than
        // taken from the fields.
        prefs = this.getApplicationContext().getSharedPreferences(
                "MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        schoolUsername = prefs.getString("schoolusername", "");
        schoolDomain = prefs.getString("schooldomain", "");
        String username = prefs.getString("username", "");
        String userpass = prefs.getString("userpass", "");
        getApplication();
        // A fresh random code from AppVariables is sent with each report.
        String random = AppVariables.randomCode();
        String params;
        try {
            // Username, password and student name are UTF-8 encoded, while userId, the school
            // username and the random code are appended as they are.
            params = "?username=" + URLEncoder.encode(username.toString().trim(), "UTF-8")
                    + "&userpass=" + URLEncoder.encode(userpass.trim(), "UTF-8")
                    + "&userid=" + userId.trim()
                    + "&initial=" + schoolUsername.trim()
                    + "&random=" + random.trim()
                    + "&status=" + "absent".trim()
                    + "&usernamest=" + URLEncoder.encode(currentUsername.toString().trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params = null;
        }
        // The query string is passed to AbsentMarkTask as its single argument, and the task is
        // given this activity.
        new AbsentMarkTask(this).execute(new String[]{params});
    }

    public void absent(View view)
    {
        // Asks the user to confirm before anything is reported; the Yes and No listeners each
        // receive this activity.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(ViewProfileActivity.this);
        builder1.setMessage(language.equals("English")?"Are you sure this student is absent":"هل أنت متأكد أن هذا الطالب غائب؟؟");
        builder1.setPositiveButton(
                "Yes",
                new ProfileLoginCheckListener(ViewProfileActivity.this));

        builder1.setNegativeButton("NO",
                new ProfileIgnoreListener(ViewProfileActivity.this));

        AlertDialog alert11 = builder1.create();
        alert11.show();

    }
    public void home(View view) {
        Intent i = null;
        // Maps the stored role to its home activity: parent, teacher, driver or manager.
        String role = prefs.getString("userrole", "");
        if (role.equals("parent"))
            i = new Intent(ViewProfileActivity.this, ParentActivity.class);
        else if (role.equals("teacher"))
            i = new Intent(ViewProfileActivity.this, TeacherActivity.class);
        else if (role.equals("driver"))
            i = new Intent(ViewProfileActivity.this, DriverActivity.class);
        else if (role.equals("manager"))
            i = new Intent(ViewProfileActivity.this, ManagerActivity.class);
        startActivity(i);
    }
    @Override
    public void onCheckedChanged(CompoundButton b, boolean isChecked) {
        // Checked selects Arabic and unchecked English; either branch stores the language in the
        // application object, then finishes and restarts this activity so onCreate reapplies every
        // label.
        Intent intent = new Intent(this, ViewProfileActivity.class);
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

        // Save and back lead to the same home screen by role; here the driver role matches no
        // branch, so the click does nothing for it.
        switch (view.getId())
        {

            case R.id.save:
            case R.id.back:
                if (userRole.equals("teacher")){
                    i = new Intent(ViewProfileActivity.this,
                            TeacherActivity.class);
                }
                else if (userRole.equals("parent")){
                    i = new Intent(ViewProfileActivity.this,
                            ParentActivity.class);
                }
                else if (userRole.equals("manager"))
                {
                        i = new Intent(ViewProfileActivity.this,
                                ManagerActivity.class);
                }

                else
                    return;
                startActivity(i);
                break;

            // The edit icon and its label both open EditProfileActivity with the shown name and
            // the userId from showProfile.
            case R.id.ed:
            case  R.id.edit:
                i=new Intent(ViewProfileActivity.this,EditProfileActivity.class);
                i.putExtra("name",nameText.getText().toString());
                i.putExtra("id",userId.toString());
                startActivity(i);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
        saveButton = (ImageView) findViewById(R.id.save);
        backButton = (TextView) findViewById(R.id.back);
        absentButton = (ImageView) findViewById(R.id.absent);
        absentLabel = (TextView) findViewById(R.id.absent2);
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
        // The actions stay hidden until showProfile has parsed a profile and set userId.
        saveButton.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        editButton.setVisibility(View.INVISIBLE);
        editLabel.setVisibility(View.INVISIBLE);
        absentButton.setVisibility(View.INVISIBLE);
        absentLabel.setVisibility(View.INVISIBLE);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        editLabel.setOnClickListener(this);
        editButton.setOnClickListener(this);
        studentSpinner =(Spinner)findViewById(R.id.spinner16);
        // language must be read before the labels, the switch and the spinner placeholder below,
        // which all depend on it.
        language = ((AppVariables) getApplication()).getLanguage().toString();
        if (language.equals("Arabic"))
        {
            editLabel.setText("تعديل");
            backButton.setText("رجوع");
            absentLabel.setText("غائب");
        }
        ActionBar actionbar=getSupportActionBar();

        actionbar.setCustomView(R.layout.switch_layout);
        // The custom action-bar layout supplies the language switch and its EN/AR text view.
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

        languageSwitch =(Switch)findViewById(R.id.actionbar_switch);
        TextView onOff_txt =(TextView)findViewById(R.id.onOff);
        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        if (language.equals("English")) {
            // The initial state is set before the listener is attached, so it does not trigger the
            // restart in onCheckedChanged.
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
        prefsEditor = prefs.edit();
        userRole = prefs.getString("userrole", "");
        schoolDomain = prefs.getString("schooldomain", "");
        prefs.getString("username", "");
        prefs.getString("userpass", "");
        // userstudents is a dash-separated list of id_name pairs, for example "7_Ali-9_Sara".
        studentsRaw=prefs.getString("userstudents","");
        students = new LinkedList(Arrays.asList(studentsRaw.split("-")));
        schoolUsername = prefs.getString("schoolusername", "");
        // Both lists start with a localized placeholder, so spinner position 0 is that placeholder
        // rather than a student.
        studentNames=language.equals("English")?"Choose Student-":"اختر الطالب-";
        studentIds=language.equals("English")?"Choose Student-":("اختر الطالب- ");
        if (!language.equals("English"))
        {
            backButton.setText("رجوع");
            editLabel.setText("تعديل");
            absentLabel.setText("غائب");
        }
        // The isEmpty check matters because splitting an empty string yields one empty element
        // with no "_" part, and index 1 would throw. Example: "7_Ali-9_Sara" gives names "Choose
        // Student-Ali-Sara-" and ids "Choose Student-7-9-".
        for (int post = 0; !studentsRaw.isEmpty() && post < students.size(); post++) {

            studentNames += students.get(post).toString().split("_")[1] + "-";
            studentIds += students.get(post).toString().split("_")[0] + "-";
        }
        // Ids and names are put on the preferences editor in the same order, so position i in each
        // refers to the same student.
        prefsEditor.putString("studentsids", studentIds.toString());
        prefsEditor.putString("studentsnames", studentNames.toString());

        // split drops the trailing empty piece, so the example above yields [Choose Student, Ali,
        // Sara].
        students = new LinkedList(Arrays.asList(studentNames.split("-")));
        ArrayAdapter<String> studentAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, students);
        studentSpinner.setAdapter(studentAdapter);
        // Selection events go to ViewProfileSpinnerListener, which receives this activity.
        studentSpinner.setOnItemSelectedListener(new ViewProfileSpinnerListener(this));

    }
}
