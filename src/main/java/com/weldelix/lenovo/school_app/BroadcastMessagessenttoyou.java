/*
 * Loads the broadcast messages sent to the signed-in user and lists them in a table, with an
 * ActionBar switch that toggles the app language. onCreate reads the role and credentials from the
 * "MyPref" preferences and picks a server script by role. It then queues one Volley string
 * request, whose success and error listeners receive this activity. showMessages turns a response
 * into one scrollable row per message. Flipping the switch stores the new language on the shared
 * AppVariables object and restarts the activity, so everything is rebuilt in that language.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BroadcastMessagessenttoyou extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{


    private Switch langSwitch;
    private SharedPreferences prefs;

    private String userRole;
    private String userId;
    private String requestUrl;

    private String userPass;
    private String schoolUsername;
    private String schoolDomain;
    private String username;
    private String language;

    TableLayout tableLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_messagessenttoyou);

        language = ((AppVariables) this.getApplication()).getLanguage().toString();
        ActionBar ab = getSupportActionBar();
        ab.setCustomView(R.layout.switch_layout);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);


        langSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView onOff = (TextView) findViewById(R.id.onOff);
        langSwitch.setTextOff("AR");
        langSwitch.setTextOn("EN");
        // Any language other than "English" counts as Arabic, which gives a checked switch and an
        // "AR" label. The checked state is set before the listener is attached below, so this
        // first setChecked does not trigger a restart.
        if (language.equals("English")) {
            langSwitch.setChecked(false);
            onOff.setText("EN");
        } else {
            langSwitch.setChecked(true);
            onOff.setText("AR");
        }
        langSwitch.setOnCheckedChangeListener(this);
        //get preferences
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        schoolUsername = prefs.getString("schoolusername", "");
        String rolenumber = prefs.getString("userrole", "");
        schoolDomain = prefs.getString("schooldomain", "");
        username = prefs.getString("username", "");
        userRole =prefs.getString("userrole", "");
        userId =prefs.getString("userid", "");
        userPass =prefs.getString("userpass", "");
        //get url extras
        Bundle extras = getIntent().getExtras();
        //check network
        if (((AppVariables) this.getApplication()).isNetworkAvailable()) {

            ((AppVariables) this.getApplication()).showProgress(this);
            //get url
            if (userRole.equals("manager")) {
                // The role picks the script: "manager" and "driver" each have their own, and every
                // other role, including an empty one, falls back to the teacher script.
                requestUrl = schoolDomain + "/php/getmanagersenttosmessages.php?userid=";
            } else if (userRole.equals("driver")) {
                requestUrl = schoolDomain + "/php/getdriversenttosmessages.php?userid=";
            }
            else {
                requestUrl = schoolDomain + "/php/getteachersenttosmessages.php?userid=";
            }
            //add the needed variables to the url
            String randomCode = "";
            String fullUrl = null;
            // The query carries the user id as is, a fresh random code, the school username, and
            // the URL-encoded username and password. For example, id 12 and username "a b" give
            // ...?userid=12&random=<code>&initial=<school>&username=a+b&userpass=...
            try {
                //get the random code for the request
                randomCode = ((AppVariables) this.getApplication()).randomCode();
                //assemble
                fullUrl = requestUrl + userId.toString() + "&random=" + randomCode.toString().trim() + "&initial=" + schoolUsername.toString().trim() + "&username=" + URLEncoder.encode(username.toString().trim(), "UTF-8") + "&userpass=" + URLEncoder.encode(userPass.trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run; if it did, fullUrl would stay null.
                e.printStackTrace();
            }


            //declare volley items
            com.android.volley.toolbox.StringRequest driverRequest;
            //build the request
            driverRequest = new com.android.volley.toolbox.StringRequest(fullUrl,
                    new SentToYouSuccessListener(this),
                    new SentToYouErrorListener(this));
            //create a queue and add the request to it
            com.android.volley.toolbox.Volley.newRequestQueue(this).add(driverRequest);

        }
        else{
            //no connection, call connection error
            ((AppVariables) this.getApplication()).showConnectionError(this);
        }
    }

    //parse the server response and show each message in its own table row
    void showMessages(String response) {
        // parseJSON is expected to fill the static CalendarNotesData.messageBroadcast array that
        // the loop reads, so the parse must come before the loop.
        new CalendarNotesData(response).parseJSON();
        ((AppVariables) this.getApplication()).dismissProgress();
        for (int i = 0; i < CalendarNotesData.messageBroadcast.length; i++) {
            TableRow row = new TableRow(this);
            row.setBackgroundColor(Color.WHITE);
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView messageView = new TextView(this);
            messageView.setVerticalScrollBarEnabled(true);
            // Each row shows three lines, and the scrolling movement method lets a longer message
            // scroll inside them instead of growing the row.
            messageView.setLines(3);
            messageView.setMovementMethod(new ScrollingMovementMethod());
            messageView.setSingleLine(false);
            messageView.setGravity(Gravity.CENTER);
            messageView.setBackgroundResource(R.drawable.borderimageview);
            //show only the message text before the class list
            messageView.setText(CalendarNotesData.messageBroadcast[i].split("for classes")[0]);
            row.addView(messageView);
            row.canScrollVertically(1);
            tableLayout = (TableLayout) findViewById(R.id.tablelayout);
            // Rows are appended to whatever the table already holds; nothing here clears it, so
            // each call adds to the list.
            tableLayout.addView(row);
        }
    }

    /**
     * Opens the home screen that matches the stored role: parent, teacher, driver or manager.
     */
    public void home(View view) {
        String userrole = prefs.getString("userrole", "");
        Intent intent = null;
        if (userrole.equals("parent"))
            intent = new Intent(this, ParentActivity.class);
        else if (userrole.equals("teacher"))
            intent = new Intent(this, TeacherActivity.class);
        else if (userrole.equals("driver"))
            intent = new Intent(this, DriverActivity.class);
        else if (userrole.equals("manager"))
            intent = new Intent(this, ManagerActivity.class);
        startActivity(intent);
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The activity finishes and starts itself again, so onCreate re-reads the new language
        // from AppVariables and fetches the messages again.
        Intent intent = new Intent(this, BroadcastMessagessenttoyou.class);
        TextView onOff = (TextView) findViewById(R.id.onOff);
        if (isChecked) {
            onOff.setText("AR");
            ((AppVariables) this.getApplication()).setLanguage("Arabic");
            finish();
            startActivity(intent);

        } else if (!isChecked) {
            onOff.setText("EN");
            ((AppVariables) this.getApplication()).setLanguage("English");
            finish();
            startActivity(intent);

        }

    }
}
