/*
 * Asks the user to confirm an arrival and sends an "atschool" status for the logged-in user.
 * onCreate loads the "MyPref" preferences and shows a centred dialog that cannot be cancelled. Its
 * OK and cancel buttons are handled by ArrivedClickListener and ArrivedDriverListener, and each
 * receives this activity and the dialog. sendArrivedStatus reads the stored login values again,
 * builds a query string and passes it to ArrivedSubmitTask. home uses the preferences loaded in
 * onCreate to open the main screen that matches the stored role.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * this class to ask the user to confirm that he arrived, and to send the "atschool" status
 */

public class ArrivedActivity extends AppCompatActivity {
    //globals
    SharedPreferences prefs;
    /**
     * Filled from the preferences on each sendArrivedStatus call, so they always hold the login
     * values stored at that moment.
     */
    String userId, schoolDomain, userName, schoolUserName, userPass;
    String language;

    /**
     * send the arrival status of the user to the server
     */
    void sendArrivedStatus() {
        // Reloaded here as well as in onCreate, so this method does not depend on the field being
        // set earlier.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs.edit();
        schoolUserName = prefs.getString("schoolusername", "");
        schoolDomain = prefs.getString("schooldomain", "");
        userId = prefs.getString("userid", "");
        userName = prefs.getString("username", "");
        userPass = prefs.getString("userpass", "");
        String schoolName = prefs.getString("schoolname", "");
        // The random code comes from the application object and is sent as the "random" parameter.
        String random = ((AppVariables) this.getApplication()).randomCode();
        String params = null;
        try {
            // Only the user name and school name are URL-encoded; the password, ids, initial and
            // random code are appended after trimming alone.
            params = "?username=" + URLEncoder.encode(userName.toString().trim(), "UTF-8") + "&schoolnmae="
                    + URLEncoder.encode(schoolName.toString().trim(), "UTF-8") + "&userpass=" + userPass.trim()
                    + "&userid=" + userId.trim() + "&initial=" + schoolUserName.trim() + "&random=" + random.trim()
                    + "&status=" + "atschool".trim();
        } catch (UnsupportedEncodingException e) {
            // The platform always supports UTF-8, so this branch is not expected to run; if it
            // did, params would stay null and still be passed on.
            e.printStackTrace();
        }
        // The whole query string is passed as the single argument of the task.
        new ArrivedSubmitTask(this).execute(new String[]{params});
    }

    /**
     * if he clicked on basic image, navigate him to the main activity
     *
     * @param view this button
     */
    public void home(View view) {
        // Reads the prefs field set in onCreate. Only the exact values parent, teacher, driver and
        // manager are matched; any other stored role leaves intent null.
        String role = prefs.getString("userrole", "");
        Intent intent = null;
        if (role.equals("parent"))
            intent = new Intent(this, ParentActivity.class);
        else if (role.equals("teacher")) {
            intent = new Intent(this, TeacherActivity.class);
        } else if (role.equals("driver"))
            intent = new Intent(this, DriverActivity.class);
        else if (role.equals("manager"))
            intent = new Intent(this, ManagerActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrived);
        // Set here so that home works even if sendArrivedStatus has not run yet.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        // create dialog layout
        final Dialog dialog = new Dialog(this);
        // Because the dialog cannot be cancelled, the back key does not close it and the user must
        // press OK or cancel.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.arrived);
        TextView input = (TextView) dialog.findViewById(R.id.input);

        // get the language the user chose (English or Arabic)
        language = ((AppVariables) this.getApplication()).getLanguage().toString();


        // Any language other than "English" gets the Arabic prompt; for English the text from the
        // dialog layout is kept.
        if (!language.equals("English")) {
            input.setText("هل أنت متأكد من وصولك؟؟");
        }

        //create ok and cancle buttons
        Button getOK = (Button) dialog.findViewById(R.id.ok);
        // The dialog is handed to both listeners so they can act on it.
        getOK.setOnClickListener(new ArrivedClickListener(this, dialog));
        Button getCancle = (Button) dialog.findViewById(R.id.cancle);
        getCancle.setOnClickListener(new ArrivedDriverListener(this, dialog));
        // The gravity is changed on the dialog window's live attributes before show, so the dialog
        // opens centred.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        dialog.show();
    }


}
