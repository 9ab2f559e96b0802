/*
 * Shows another user's profile from the launching intent's extras and lets the viewer call, text
 * or email that user when the matching permission extra is "1". onCreate colours the action bar,
 * sets up the language switch and reads the school's dialling prefix from "MyPref". It also stores
 * the extras in fields and starts ProfileImageTask with the user's id. The name, phone, email, id
 * and class name are static, so they outlive an instance and are shared by every UserProfile;
 * onCheckedChanged copies them into the relaunch intent so the restarted screen shows the same
 * user. read opens the reading-log chooser for this user.
 */
package com.weldelix.lenovo.school_app;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.paper.school_app.R;

public class UserProfile extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Needs phonePermission and phone from the extras. If CALL_PHONE is not granted, it asks for
     * it with request code 1 and returns, so that tap places no call.
     */
    public void Call(View view) {

        if (phonePermission.equals("1")) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return;
            }
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            // The first character of phone is dropped and "00" plus schoolExt is put in front; for
            // example phone "0501234567" with schoolExt "44" gives "tel:0044501234567".
            callIntent.setData(Uri.parse("tel:" + "00" + schoolExt + phone.substring(1)));
            startActivity(callIntent);
            // ACTION_CALL dials at once with no confirmation step, and the profile closes
            // afterwards.
            finish();
        } else {
            ((AppVariables) getApplication()).showMessage(this, "This user doesnt allow us to show his phone number", "هذا المستخدم لم يسمح لنا بعرض رقم هاتفه");
        }
    }

    public void Email(View view) {

        if (emailPermission.equals("1")) {
            Intent i = new Intent(Intent.ACTION_SENDTO);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Subject of email");
            i.putExtra(Intent.EXTRA_TEXT, "Body of email");
            // Intent.setData clears the type set earlier, so the intent is matched by its mailto:
            // URI alone.
            i.setData(Uri.parse("mailto:" + email));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The activity finishes before startActivity; FLAG_ACTIVITY_NEW_TASK lets the email
            // app start in its own task, and if no app matches, the toast is shown after finish.
            finish();

            try {
                startActivity(i);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        } else {

            ((AppVariables) getApplication()).showMessage(this, "This user doesnt allow us to show his email", "هذا المستخدم لم يسمح لنا بعرض بريده الالكتروني");

        }
    }

    public void Message(View view) {

        if (phonePermission.equals("1")) {
            // Same conversion as Call, but the result is stored back into the static phone field,
            // so later reads see the converted form.
            phone = "00" + schoolExt + phone.substring(1);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phone)));
                finish();
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "There are no SMS clients installed.", Toast.LENGTH_SHORT).show();
            }
        } else {

            ((AppVariables) getApplication()).showMessage(this, "This user doesnt allow us to show his phone number", "هذا المستخدم لم يسمح لنا بعرض رقم هاتفه");

        }
    }

    /**
     * Role-based home navigation; prefs is set in onCreate.
     */
    public void home(View view) {
        String role = prefs.getString("userrole", "");
        Intent i = null;
        if (role.equals("parent"))
            i = new Intent(this, ParentActivity.class);
        else if (role.equals("teacher"))
            i = new Intent(this, TeacherActivity.class);
        else if (role.equals("driver"))
            i = new Intent(this, DriverActivity.class);
        else if (role.equals("manager"))
            i = new Intent(this, ManagerActivity.class);
        startActivity(i);
    }

    /**
     * Static, so these keep their values across instances and are overwritten by each onCreate
     * that receives extras.
     */
    private static String fname, phone, email, id, className;
    String flag;
    private String language;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        Intent intent = new Intent(UserProfile.this, UserProfile.class);

        // Extras are copied only when this instance was launched with some; the keys match those
        // read in onCreate, including "phonerper" and "emailper".
        if (getIntent().getExtras() != null) {
            intent.putExtra("fname", fname);
            intent.putExtra("flag", flag);
            intent.putExtra("id", id);
            intent.putExtra("classname", className);
            intent.putExtra("phone", phone);
            intent.putExtra("email", email);
            intent.putExtra("phonerper", phonePermission);
            intent.putExtra("emailper", emailPermission);
        }


        TextView onOffView = (TextView) findViewById(R.id.onOff);
        if (isChecked) {
            // The toggle is enabled
            onOffView.setText("AR");
            ((AppVariables) getApplication()).setLanguage("Arabic");

            finish();
            startActivity(intent);

        } else if (!isChecked) {
            // The toggle is disabled
            onOffView.setText("EN");
            ((AppVariables) getApplication()).setLanguage("English");

            finish();
            startActivity(intent);
        }

    }

    private Switch languageSwitch;
    ImageView photo;
    private SharedPreferences prefs;
    String schoolUsername;
    private String schoolExt;
    private String phonePermission;
    private String emailPermission;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        language = ((AppVariables) getApplication()).getLanguage();


        setContentView(R.layout.activity_user_profile);

        // Gives the action bar a fixed light-blue background.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#BBE2EC")));


        getSupportActionBar().setCustomView(R.layout.switch_layout);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

        languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView onOffView = (TextView) findViewById(R.id.onOff);

        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");

        if (language.equals("English")) {
            languageSwitch.setChecked(false);
            onOffView.setText("EN");
        } else {
            languageSwitch.setChecked(true);
            onOffView.setText("AR");
        }

        languageSwitch.setOnCheckedChangeListener(this);


        View button1 = findViewById(R.id.button1);
        View button2 = findViewById(R.id.button2);
        View button3 = findViewById(R.id.button3);
        Button rbutton = (Button) findViewById(R.id.button);

        // Only the read-log button text is translated here; the other text comes from the layout.
        if (language.equals("Arabic")) {
            rbutton.setText("سجل القراءه");
        }

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        schoolUsername = prefs.getString("schoolusername", "");
        // schoolExt is the dialling prefix that Call and Message add in front of the phone number.
        schoolExt = prefs.getString("schoolext", "");

        // Without extras, the static fields keep earlier values, the permission fields stay null,
        // and the name and photo are not filled.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            fname = bundle.getString("fname");
            flag = bundle.getString("flag");
            id = bundle.getString("id");
            className = bundle.getString("classname");
            phone = bundle.getString("phone");
            email = bundle.getString("email");
            phonePermission = bundle.getString("phonerper");
            emailPermission = bundle.getString("emailper");


            TextView textView = (TextView) findViewById(R.id.textView);
            textView.setText(fname);

            photo = (ImageView) findViewById(R.id.imageView8);

            // The photo view is looked up first, and the task is given this activity and the user
            // id.
            new ProfileImageTask(this).execute(new String[]{id});


            Button r = (Button) findViewById(R.id.button);
            // flag "2" hides the read-log button; flag must be present in the extras, since equals
            // is called on it.
            if (flag.equals("2")) {
                r.setVisibility(View.INVISIBLE);
            }


        }
    }

    /**
     * Opens Choosereadinglog with this profile's id under the key "name" and a fixed flag "3".
     */
    public void read(View v) {
        Intent i = new Intent(this, Choosereadinglog.class);
        i.putExtra("name", id);
        i.putExtra("flag", "3");
        startActivity(i);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
