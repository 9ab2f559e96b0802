/*
 * Lists the broadcast messages the logged-in user has sent, one table row per message. onCreate
 * puts a language switch in the action bar, reads the login values from "MyPref" and checks the
 * network. A manager first chooses a recipient type in a dialog whose OK listener receives the
 * spinner; other roles load the messages straight away. loadSentMessages picks the manager or
 * teacher endpoint, builds the query string and sends it through Volley to
 * BroadcastResponseListener. showSentMessages parses the reply into CalendarNotesData's static
 * array and appends a row for each message. Toggling the switch stores the language in the
 * application object and restarts the activity.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;

/**
 * this class to view all messages sent by you
 */
public class BroadcastMessagessentbyyou extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    String recipientRole;
    TableLayout messagesTable;
    String language;
    private String schoolDomain;
    private String requestUrl;
    private String userName, schoolUserName, userPass, userId;
    private String userRole;
    private SharedPreferences prefs;
    private Switch languageSwitch;
    /**
     * loadSentMessages calls toString on this for managers, so it must be assigned before that
     * call.
     */
    Object roleType;

    /**
     * show all messages that sent by you as a table
     *
     * @param response the json response
     */
    void showSentMessages(String response) {
        // parseJSON fills the static CalendarNotesData.messageBroadcast array, and the rows below
        // are built from that array.
        new CalendarNotesData(response).parseJSON();
        ((AppVariables) this.getApplication()).dismissProgress();
        // Rows are appended to the table as it is; nothing here clears rows added earlier.
        for (int i = 0; i < CalendarNotesData.messageBroadcast.length; i++) {
            TableRow row = new TableRow(BroadcastMessagessentbyyou.this);
            row.setBackgroundColor(Color.WHITE);
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView messageTV = new TextView(BroadcastMessagessentbyyou.this);
            messageTV.setVerticalScrollBarEnabled(true);
            messageTV.setLines(3);
            messageTV.setMovementMethod(new ScrollingMovementMethod());
            messageTV.setSingleLine(false);
            messageTV.setGravity(Gravity.CENTER);
            messageTV.setBackgroundResource(R.drawable.borderimageview);
            //show the message text without the classes part
            messageTV.setText(CalendarNotesData.messageBroadcast[i].split("for classes")[0]);
            row.addView(messageTV);
            row.canScrollVertically(1);
            messagesTable = (TableLayout) findViewById(R.id.tablelayout);
            messagesTable.addView(row);
        }
    }

    /**
     * switch the language and restart the activity
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        TextView onOffTV;

        //get layout intent
        Intent intentSwitch = new Intent(this, BroadcastMessagessentbyyou.class);
        //if button is checked language is Arabic
        onOffTV = (TextView) findViewById(R.id.onOff);
        // Checked means Arabic. finish runs before startActivity, so the current screen is
        // replaced rather than stacked.
        if (isChecked) {
            onOffTV.setText("AR");
            //put your chosen language in the application class
            ((AppVariables) this.getApplication()).setLanguage("Arabic");
            // reset the activity with the language you choose
            finish();
            startActivity(intentSwitch);
        } else if (!isChecked) {    //if button is not checked language is English
            onOffTV.setText("EN");
            //put your chosen language in the application class
            ((AppVariables) this.getApplication()).setLanguage("English");
            // reset the activity with the language you choose
            finish();
            startActivity(intentSwitch);
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Shows the progress indicator, which showSentMessages hides once the reply arrives.
     */
    final void loadSentMessages() {
        // show progress later hide it
        ((AppVariables) this.getApplication()).showProgress(BroadcastMessagessentbyyou.this);

        //make url
        if (userRole.equals("manager"))
            requestUrl = schoolDomain + "/php/getmanagersentsmessages.php?userid=";
        else
            requestUrl = schoolDomain + "/php/getteachersentsmessages.php?userid=";

        String url = null;
        // Only managers send roletype. In both branches only the user name (and for managers the
        // role type) is URL-encoded; the other values are only trimmed.
        if (userRole.equals("manager")) {
            // with roleType
            String random = ((AppVariables) this.getApplication()).randomCode();
            try {
                url = requestUrl + userId.toString() + "&random=" + random.toString().trim() +
                        "&initial=" + schoolUserName.toString().trim() +
                        "&username=" + java.net.URLEncoder.encode(userName.toString().trim(), "UTF-8") +
                        "&userpass=" + userPass.trim()
                        + "&roletype=" + java.net.URLEncoder.encode(roleType.toString().trim(), "UTF-8");

            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always available in Java, so url is not expected to stay null here.
                e.printStackTrace();
            }
        } else {
            // without roleType
            String random = ((AppVariables) this.getApplication()).randomCode();
            try {
                url = requestUrl + userId.toString() + "&random=" + random.toString().trim() +
                        "&initial=" + schoolUserName.toString().trim() +
                        "&username=" + java.net.URLEncoder.encode(userName.toString().trim(), "UTF-8") +
                        "&userpass=" + userPass.trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        //load messages sent
        StringRequest sentMessageRequest = new StringRequest(url, new BroadcastResponseListener(BroadcastMessagessentbyyou.this), new SentByYouErrorListener(BroadcastMessagessentbyyou.this));
        RequestQueue requestQueue = Volley.newRequestQueue(BroadcastMessagessentbyyou.this);
        requestQueue.add(sentMessageRequest);
    }

    /**
     * if he clicked the basic image, navigate him to the main activity
     *
     * @param view this button
     */
    public void home(View view) {
        // Only parent, teacher, driver and manager are matched; any other stored role leaves
        // intent null.
        String role = prefs.getString("userrole", "");
        Intent intent = null;
        if (role.equals("parent"))
            intent = new Intent(this, ParentActivity.class);
        else if (role.equals("teacher"))
            intent = new Intent(this, TeacherActivity.class);
        else if (role.equals("driver"))
            intent = new Intent(this, DriverActivity.class);
        else if (role.equals("manager"))
            intent = new Intent(this, ManagerActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        TextView onOffTV;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_broadcast_messagessentbyyou);

        //set language for user
        language = ((AppVariables) this.getApplication()).getLanguage().toString();

        //get layout item from layout folder
        android.support.v7.app.ActionBar acb = BroadcastMessagessentbyyou.this.getSupportActionBar();
        // Replaces the action bar content with the layout that holds the language switch and its
        // label.
        acb.setCustomView(R.layout.switch_layout);
        acb.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

        languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
        onOffTV = (TextView) findViewById(R.id.onOff);
        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        // The initial state is set before the listener is attached below, so this setChecked call
        // does not restart the activity.
        if (language.equals("English")) {
            languageSwitch.setChecked(false);
            onOffTV.setText("EN");
        } else {
            languageSwitch.setChecked(true);
            onOffTV.setText("AR");
        }

        languageSwitch.setOnCheckedChangeListener(this);
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs.edit();
        schoolUserName = prefs.getString("schoolusername", "");
        userRole = prefs.getString("userrole", "");
        schoolDomain = prefs.getString("schooldomain", "");
        userName = prefs.getString("username", "");
        userId = prefs.getString("userid", "");
        userPass = prefs.getString("userpass", "");
        userRole = prefs.getString("userrole", "");
        getIntent().getExtras();
        // The network is checked once here; without it neither the dialog nor the request is
        // shown.
        if (((AppVariables) this.getApplication()).isNetworkAvailable()) {
            if (userRole.equals("manager")) {
                //creat dialog
                final Dialog dialog = new Dialog(this);
                // The dialog cannot be cancelled, so the manager must press OK or cancel.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.typerole);

                //reflect views
                TextView titleTV = (TextView) dialog.findViewById(R.id.title);
                Spinner input = (Spinner) dialog.findViewById(R.id.input);

                //set the title, and the Arabic choices if the language is not English
                if (!language.equals("English")) {
                    titleTV.setText("الرجاء الاختيار ");
                    ArrayAdapter adapter = new ArrayAdapter(BroadcastMessagessentbyyou.this, android.R.layout
                            .simple_spinner_dropdown_item, getResources().getStringArray(R.array.managersendmessagestoar));
                    input.setAdapter(adapter);

                } else
                    titleTV.setText("Choose");

                //create ok button
                Button getOK = (Button) dialog.findViewById(R.id.ok);
                // The spinner is handed to the OK listener so it can read the chosen recipient
                // type.
                getOK.setOnClickListener(new BroadcastRecipientDialogListener(BroadcastMessagessentbyyou.this, input, dialog));
                // cancel dialog
                Button getCancle = (Button) dialog.findViewById(R.id.cancle);
                getCancle.setOnClickListener(new BroadcastTypeIntentListener(BroadcastMessagessentbyyou.this, dialog));
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

                // The dialog window is centred through its live attributes before show.
                wmlp.gravity = Gravity.CENTER;
                dialog.show();
            } else {
                //if the user is not a manager load messages
                loadSentMessages();
            }
        } else {
            ((AppVariables) this.getApplication()).showConnectionError(this);
        }

    }
}
