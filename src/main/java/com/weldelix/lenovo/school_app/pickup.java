/*
 * Sends the status "atbustohome" to the server when the screen opens and offers a confirmation
 * dialog for the pickup. onCreate calls sendStatus, which reads the login details from the
 * "MyPref" preferences, builds a query string and hands it with a method tag to PickupRequestTask.
 * showConfirmDialog shows the student count with ok and cancel buttons wired to the pickup helper
 * listeners. The preferences field is assigned in sendStatus, and home depends on that.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class pickup extends AppCompatActivity {
    String language;
    String studentCount;
    private SharedPreferences preferences;
    private String username;
    private String userPass;
    private String userId;
    private String schoolUsername;
    String schoolDomain;

    // Gives the helper classes access to sendStatus
    static void sendStatus(final pickup activity, final String method) {
        activity.sendStatus(method);
    }

    private void sendStatus(final String method) {
        preferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();

        schoolUsername = preferences.getString("schoolusername", "");
        schoolDomain = preferences.getString("schooldomain", "");
        userId = preferences.getString("userid", "");
        username = preferences.getString("username", "");
        userPass = preferences.getString("userpass", "");
        final String schoolname = preferences.getString("schoolname", "");
        // A new random code is generated for each request.
        final String random = ((AppVariables) getApplication()).randomCode();
        String sendStatusData = null;
        try {
            // Only the user name and school name are URL-encoded; the password, IDs, initial and
            // random code are only trimmed, and the status is always "atbustohome".
            sendStatusData = "?username=" + URLEncoder.encode(username.toString().trim(), "UTF-8") +
                    "&schoolnmae=" + URLEncoder.encode(schoolname.toString().trim(), "UTF-8") + "&userpass=" + userPass.trim()
                    + "&userid=" + userId.trim() + "&initial=" +
                    schoolUsername.trim() + "&random=" + random.trim() + "&status=" + ("atbustohome").trim();
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform supports, so this catch does not run in
            // practice.
            e.printStackTrace();
        }
        new PickupRequestTask(this, method).execute(new String[]{sendStatusData});

    }

    public final void showConfirmDialog() {
        final Dialog dialog = new Dialog(this);
        // The dialog cannot be cancelled, so back presses and outside taps don't close it; the
        // user must press ok or cancel.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.arrived);
        final TextView input = (TextView) dialog.findViewById(R.id.input);
        language = ((AppVariables) getApplication()).getLanguage().toString();
        String message;
        if (language.equals("English")) {
            // studentCount is inserted as it stands when the dialog is built; for example, a count
            // of "12" ends the English text with "you have 12 students".
            message = "Are you sure all the students are in your bus???" + "you have " + studentCount + " students";
        } else {
            message = "هل أنت متأكد أن كل الطلاب في حافلتك؟؟" + "عدد طلابك" + studentCount;
        }

        input.setText(message);
        final Button ok = (Button) dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new PickupDialogClickListener(this, dialog));
        final Button cancel = (Button) dialog.findViewById(R.id.cancle);
        cancel.setOnClickListener(new PickupDriverListener(this, dialog));
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
    }

    public void home(final View v) {
        // preferences is assigned only inside sendStatus, which onCreate runs before the screen
        // can take a click.
        final String role = preferences.getString("userrole", "");
        Intent intent;
        if (role.equals("parent")) {
            intent = new Intent(pickup.this, ParentActivity.class);
        } else if (role.equals("teacher")) {
            intent = new Intent(pickup.this, TeacherActivity.class);
        } else if (role.equals("driver")) {
            intent = new Intent(pickup.this, DriverActivity.class);
        } else if (role.equals("manager")) {
            intent = new Intent(pickup.this, ManagerActivity.class);
        } else {
            intent = null;
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup);
        // The "numberofstudents" tag is passed through to PickupRequestTask as the method
        // argument.
        sendStatus("numberofstudents");
    }
}
