/*
 * Screen where a parent views the broadcast messages for one of their students. onCreate reads the
 * login values and the "id_name" student list from SharedPreferences and fills a spinner with a
 * prompt followed by the names. Selecting a student goes through BroadcastStudentSelectedListener.
 * loadMessages sends a Volley request whose callbacks lead to showMessages, which appends a table
 * row per message. The action-bar switch toggles the app language and restarts the screen with the
 * chosen student passed along.
 */
package com.weldelix.lenovo.school_app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedList;

public class broadcastmessages extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    Spinner studentSpinner;
    String messagesUrl;
    TableLayout messagesTable;
    private String language;
    private Switch actionBarSwitch;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Login values copied from SharedPreferences in onCreate and used to build the messages URL.
     */
    String schoolDomain, username, userId, userPass, schoolUsername;
    private String userStudents;
    /**
     * First holds the raw "id_name" entries and is then replaced by the spinner's display names.
     */
    private LinkedList studentsList;
    private String studentNames;
    private String studentIds;

    // Adds one table row for each message returned by the server
    static void showMessages(broadcastmessages activity, String response) {
        // Parsing fills the static CalendarNotesData.messageBroadcast array, which the loop below
        // reads. The progress indicator is dismissed before the rows are added.
        new CalendarNotesData(response).parseJSON();
        ((AppVariables) activity.getApplication()).dismissProgress();
        for (int i = 0; i < CalendarNotesData.messageBroadcast.length; i++) {
            TableRow row = new TableRow(activity);
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            row.setBackgroundColor(Color.WHITE);
            TextView messageView = new TextView(activity);
            messageView.setVerticalScrollBarEnabled(true);
            messageView.setLines(3);
            messageView.setMovementMethod(new ScrollingMovementMethod());
            messageView.setSingleLine(false);
            messageView.setGravity(Gravity.CENTER);
            messageView.setBackgroundResource(R.drawable.borderimageview);
            // Only the text before "for classes" is shown. For "Exam on Monday for classes 3A",
            // the row shows "Exam on Monday ".
            messageView.setText(CalendarNotesData.messageBroadcast[i].split("for classes")[0]);
            row.addView(messageView);
            row.canScrollVertically(1);
            // Rows are appended, not replaced, so repeated loads add to the rows already in the
            // table.
            activity.messagesTable = (TableLayout) activity.findViewById(R.id.tablelayout);
            activity.messagesTable.addView(row);
        }
    }

    // Requests the messages of the selected student from the server
    static void loadMessages(broadcastmessages activity) {
        ((AppVariables) activity.getApplication()).showProgress(activity);
        // The base URL is rebuilt from schoolDomain on every load.
        activity.messagesUrl = activity.schoolDomain + "/php/getstudentsmessages.php?userid=";
        String url;
        try {
            // A fresh random code is taken from AppVariables for each request. Username and
            // student name are URL-encoded, while userId, userPass and the initial are not.
            String random = ((AppVariables) activity.getApplication()).randomCode();
            url = activity.messagesUrl + activity.userId.toString() + "&random=" + random.toString().trim()
                    + "&initial=" + activity.schoolUsername.toString().trim() + "&username="
                    + URLEncoder.encode(activity.username.toString().trim(), "UTF-8") + "&userpass="
                    + activity.userPass.trim() + "&studentname="
                    + URLEncoder.encode(activity.studentSpinner.getSelectedItem().toString().trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // With a null url, the request built below has no address.
            url = null;
        }
        StringRequest request = new StringRequest(url, new BroadcastMessagesCallback(activity),
                new BroadcastMessagesErrorCallback(activity));
        // A new request queue is created for every load.
        Volley.newRequestQueue(activity).add(request);
    }

    public void home(View view) {
        Intent myintent;
        // Picks the home screen from the stored role. An unknown or empty role leaves myintent
        // null.
        String role = preferences.getString("userrole", "");

        if (role.equals("parent"))
            myintent = new Intent(this, ParentActivity.class);
        else if (role.equals("teacher"))
            myintent = new Intent(this, TeacherActivity.class);
        else if (role.equals("driver"))
            myintent = new Intent(this, DriverActivity.class);
        else if (role.equals("manager"))
            myintent = new Intent(this, ManagerActivity.class);
        else
            myintent = null;
        startActivity(myintent);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The current student name is carried into the restarted screen so onCreate can reselect
        // it.
        Intent myintent = new Intent(this, broadcastmessages.class);
        myintent.putExtra("studentname", studentSpinner.getSelectedItem().toString());

        TextView onOff = (TextView) findViewById(R.id.onOff);
        // Checked means Arabic and unchecked means English. Either way the new language is saved
        // in AppVariables and the activity is finished and relaunched so its labels are rebuilt.
        if (b == true) {
            onOff.setText("AR");
            ((AppVariables) this.getApplication()).setLanguage("Arabic");
            this.finish();
            startActivity(myintent);
        } else if (b == false) {
            onOff.setText("EN");
            ((AppVariables) this.getApplication()).setLanguage("English");
            this.finish();
            startActivity(myintent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcastmessages);


        // The language comes from the application object, so it survives the restart done by
        // onCheckedChanged.
        language = ((AppVariables) this.getApplication()).getLanguage().toString();
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        ab.setCustomView(R.layout.switch_layout);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        actionBarSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView onOff = (TextView) findViewById(R.id.onOff);

        actionBarSwitch.setTextOff("AR");
        actionBarSwitch.setTextOn("EN");
        // Any language other than "English" is shown as Arabic with the switch checked.
        if (language.equals("English")) {
            actionBarSwitch.setChecked(false);
            onOff.setText("EN");
        } else {
            actionBarSwitch.setChecked(true);
            onOff.setText("AR");
        }

        // The listener is attached after setChecked, so setting the initial state does not trigger
        // a restart loop.
        actionBarSwitch.setOnCheckedChangeListener(this);
        studentSpinner = (Spinner) findViewById(R.id.spinner16);

        // All stored values default to "" when missing.
        preferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = preferences.edit();

        preferences.getString("userrole", "");
        schoolDomain = preferences.getString("schooldomain", "");
        username = preferences.getString("username", "");
        userId = preferences.getString("userid", "");
        userPass = preferences.getString("userpass", "");
        userStudents = preferences.getString("userstudents", "");
        // Entries are separated by "-" and each has the form id_name.
        studentsList = new LinkedList(Arrays.asList(userStudents.split("-")));
        schoolUsername = preferences.getString("schoolusername", "");
        // The spinner's first entry is a prompt, in English or in Arabic, followed by the student
        // names.
        if (language.equals("English"))
            studentNames = "Choose Student-";
        else
            studentNames = "اختر الطالب-";
        if (language.equals("English"))
            studentIds = "Choose Student-";
        else
            studentIds = "اختر الطالب- ";
        // For "7_A-9_B", studentNames becomes "Choose Student-A-B-" and studentIds "Choose
        // Student-7-9-". An empty userStudents skips the loop, while an entry without "_" would
        // throw.
        for (int i = 0; !userStudents.isEmpty() && i < studentsList.size(); i++) {
            studentNames += studentsList.get(i).toString().split("_")[1] + "-";
            studentIds += studentsList.get(i).toString().split("_")[0] + "-";
        }
        // Both lists are put on the preferences editor under "studentsids" and "studentsnames".
        editor.putString("studentsids", studentIds.toString());
        editor.putString("studentsnames", studentNames.toString());
        // Splitting on "-" drops the trailing empty piece, so the spinner gets ["Choose
        // Student","A","B"] and position 0 is the prompt.
        studentsList = new LinkedList(Arrays.asList(studentNames.split("-")));


        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<>(
                broadcastmessages.this, android.R.layout.simple_spinner_dropdown_item, studentsList);
        Bundle bundle = getIntent().getExtras();
        studentSpinner.setAdapter(dataAdapter);
        studentSpinner.setOnItemSelectedListener(new BroadcastStudentSelectedListener(this));

        // Extras exist only when the screen was relaunched, for example by the language switch,
        // and the student name given there is reselected.
        if (bundle != null) {
            ((AppVariables) broadcastmessages.this.getApplication()).selectSpinnerItem(studentSpinner, bundle.getString("studentname"));
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
