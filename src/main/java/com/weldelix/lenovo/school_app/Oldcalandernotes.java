/*
 * Shows stored notes as events on a month calendar. onCreate reads the "type" extra and stored
 * credentials and builds a GET URL. It targets the teacher class-notes script for "classnotes" and
 * the manager school-notes script for any other type. The request goes through a fresh Volley
 * queue with caching off. addNoteEvents turns a response string into calendar events using the
 * parallel static arrays that CalendarNotesData fills. The language switch stores the language and
 * restarts the activity, keeping the note type.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Oldcalandernotes extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    static final String TAG = "Oldcalandernotes";
    CompactCalendarView calendarView;
    TextView monthLabel;
    String language;

    private SharedPreferences preferences;
    private String requestUrl, queryParams, noteType, userId, userPass, userClasses, schoolUsername, username;
    private Object schoolDomain;
    private Switch languageSwitch;

    /**
     * Parses a "yyyy-MM-dd hh:mm:ss" string in the default time zone and returns epoch
     * milliseconds, the form CompactCalendarView events need.
     */
    private static long parseDate(String event_date) {

        String inputPattern = "yyyy-MM-dd hh:mm:ss";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);

        Date date = null;
        try {
            date = inputFormat.parse(event_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }



        long unixTime = date.getTime();
        inputFormat.format(date);

        return unixTime;
    }

    // Parses the notes response and marks each note on the calendar.
    void addNoteEvents(String response) {
        // After parseJSON, event, className, time and date are read by the same index, so they
        // must have equal lengths. Each label joins three fields with "-". For example, "Exam",
        // "3A" and "10:00" give "Exam-3A-10:00".
        new CalendarNotesData(response).parseJSON();
        for (int i = 0; i < CalendarNotesData.event.length; i++) {
            long eventTime = parseDate(CalendarNotesData.date[i]);
            Event event = new Event(Color.parseColor("#F0AD4E"), eventTime,
                    CalendarNotesData.event[i] + "-" + CalendarNotesData.className[i] + "-" + CalendarNotesData.time[i]);
            calendarView.addEvent(event);
        }
    }

    public void home(View view){
        String role=preferences.getString("userrole", "");
        if (role.equals("parent")){
            startActivity(new Intent(Oldcalandernotes.this,ParentActivity.class));

        }else if (role.equals("teacher")){
            startActivity(new Intent(Oldcalandernotes.this,TeacherActivity.class));

        }else if (role.equals("driver")){
            startActivity(new Intent(Oldcalandernotes.this,DriverActivity.class));

        }else if (role.equals("manager")){
            startActivity(new Intent(Oldcalandernotes.this,ManagerActivity.class));

        }

    }

    /**
     * noteType is copied into the relaunch intent so the restarted screen requests the same
     * endpoint.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Intent intent = new Intent(Oldcalandernotes.this,Oldcalandernotes.class);
        intent.putExtra("type",noteType);
        TextView toggle=(TextView) findViewById(R.id.onOff);
        if (isChecked){
            toggle.setText("AR");
            AppVariables appVariables=(AppVariables) getApplication();
            appVariables.setLanguage("Arabic");
            finish();
            startActivity(intent);
        }else if (!isChecked){
            toggle.setText("EN");
            AppVariables appVariables=(AppVariables) getApplication();
            appVariables.setLanguage("English");
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldcalandernotes);




        AppVariables appVariables = (AppVariables) getApplication();
        language = appVariables.getLanguage();
        findViewById(R.id.event);


        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            noteType = extras.getString("type");
        }



        preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        schoolDomain = preferences.getString("schooldomain", "");
        userId = preferences.getString("userid", "");
        username = preferences.getString("username", "");
        userPass = preferences.getString("userpass", "");
        userClasses = preferences.getString("userclass", "");
        schoolUsername=preferences.getString("schoolusername", "");
        // Without a network only the error is shown. The calendar and action bar below are still
        // set up, just without events.
        if (((AppVariables) getApplication()).isNetworkAvailable()) {

            String randomCode = AppVariables.randomCode();

            // Only the exact value "classnotes" selects the class-notes script; everything else,
            // including "school" from Managerclassnotetype, gets school notes.
            if (noteType.equals("classnotes")) {

                requestUrl = schoolDomain+"/php/getclassnotesteacher.php?";

            }else{
                requestUrl = schoolDomain+"/php/getschoolnotesmanager.php?";

            }
            try {
                // Only the username and class list are URL-encoded; the random code goes in as
                // "prandom".
                queryParams = "userid="+ userId +"&initial="+schoolUsername.trim()+"&prandom="+randomCode.trim()+"&username="+ URLEncoder.encode(username.toString().trim(), "UTF-8")+"&userpass=" + userPass.trim()+"&userclass=" + URLEncoder.encode(userClasses.toString().trim(), "UTF-8");


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            requestUrl = requestUrl +queryParams ;

            // Any spaces left in unencoded fields, or in the domain, become %20 so the URL stays
            // valid.
            requestUrl = requestUrl.replaceAll(" ", "%20");


            com.android.volley.RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(Oldcalandernotes.this);


            // Clearing the cache and disabling caching on the request make every visit fetch fresh
            // notes.
            requestQueue.getCache().clear();

            com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(requestUrl, new OldNotesLoadListener(Oldcalandernotes.this), new ErrorToastListener3(Oldcalandernotes.this));
            request.setShouldCache(false);
            // Volley grows the timeout by timeout times the multiplier after a failure, so the
            // first attempt gets 10 s and the single retry gets 20 s.
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                    10000,
                    1,
                    1f));


            requestQueue.add(request);
            requestQueue.addRequestFinishedListener(new CacheRefreshCallback(Oldcalandernotes.this, requestQueue, requestUrl));

}else {
            ((AppVariables) getApplication()).showConnectionError(Oldcalandernotes.this);
        }
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);


        languageSwitch = findViewById(R.id.actionbar_switch);
        TextView toggle=(TextView) findViewById(R.id.onOff);
        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        if (language.equals("English")) {
            languageSwitch.setChecked(false);
            toggle.setText("EN");
        } else {
            languageSwitch.setChecked(true);
            toggle.setText("AR");
        }

        languageSwitch.setOnCheckedChangeListener(this);
        android.support.v7.app.ActionBar actionBarHome = getSupportActionBar();
        actionBarHome.setDisplayHomeAsUpEnabled(true);
        monthLabel = (TextView)findViewById(R.id.textView5);


        actionBarHome.setTitle(null);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#BBE2EC")));
        // Volley delivers responses on the main thread only after onCreate returns, so
        // calendarView is assigned before any response callback can use it.
        calendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view);

        // Date.toString starts with the weekday then the three-letter month, for example "Tue Mar
        // 01 ...". Index 1 is therefore the month name, shown in the locale-independent English
        // form.
        String monthname=calendarView.getFirstDayOfCurrentMonth().toString().split(" ")[1];
        monthLabel.setText(monthname);
        calendarView.setCalendarBackgroundColor(Color.parseColor("#BBEEFC"));
        calendarView.setUseThreeLetterAbbreviation(true);
        // Weeks start on Sunday; day headers use three-letter names.
        calendarView.setFirstDayOfWeek(Calendar.SUNDAY);



        calendarView.setListener(new CalendarEventListener2(this));




    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}





}
