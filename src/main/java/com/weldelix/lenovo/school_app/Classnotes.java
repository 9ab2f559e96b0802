/*
 * Shows a month calendar of notes for the signed-in user. onCreate reads the school domain and
 * credentials from the "MyPref" shared preferences. It builds a GET URL for either the class-notes
 * or the school-notes script, chosen by the "type" extra, and sends it through a new Volley queue
 * whose callbacks are separate listener classes that receive this activity. addEvents turns a
 * response into calendar markers. The action-bar switch stores the language on the application
 * object and restarts the activity with the same "type", so the screen is rebuilt.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

public class Classnotes extends android.support.v7.app.AppCompatActivity implements CompoundButton.OnCheckedChangeListener {


    static final String TAG = "Classnotes";
    private Switch mySwitch;
    TextView monthLabel;
    private String requestUrl;
    private  Object schooldomain;
    private String username;
    private String userid;
    private String userpass;
    private String schoolusername;
    CompactCalendarView compactCalendarView;
    private String queryParams;
    private SharedPreferences prefs;
    /**
     * Value of the "type" extra. It chooses which script is called and is passed on when the
     * activity restarts for a language change.
     */
    private String messageType;



    /**
     * Converts a "yyyy-MM-dd hh:mm:ss" string into epoch milliseconds, read in the device's
     * default time zone, to use as a calendar event time.
     */
    private static long parseDate(String date) {
        SimpleDateFormat inputParser = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date dd = null;
        try {
            dd = inputParser.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long epoch = dd.getTime();
        inputParser.format(dd);
        return epoch;
    }

    // Parses the notes response and marks each note on the calendar
    void addEvents(String response) {
        new CalendarNotesData(response).parseJSON();
        // parseJSON fills parallel static arrays on CalendarNotesData. The loop is bounded by
        // event, so date, className and time must each hold at least as many entries.
        for (int index = 0; index < CalendarNotesData.event.length; index++) {
            long time = parseDate(CalendarNotesData.date[index]);
            // Every note gets the same colour, and its label joins the event name, class name and
            // time with hyphens.
            Event event = new Event(Color.parseColor("#F0AD4E"),
                    time, CalendarNotesData.event[index] + "-" + CalendarNotesData.className[index] + "-" + CalendarNotesData.time[index]);
            compactCalendarView.addEvent(event);
        }
    }

    public void home(View view){
        // Picks the home screen from the stored role. Roles are compared exactly, so the stored
        // value must match in case.
        String userrole=prefs.getString("userrole", "");
        Intent intent = null;

        if (userrole.equals("parent")) {

            intent= new Intent(this, ParentActivity.class);

        }
        else if(userrole.equals("teacher"))
        {
            intent= new Intent(this, TeacherActivity.class);

        }else if(userrole.equals("driver"))
        {
            intent= new Intent(this, DriverActivity.class);

        }else if(userrole.equals("manager"))
        {
            intent= new Intent(this, ManagerActivity.class);

        }

        startActivity(intent);



    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The restart carries the current type forward, so the new instance requests the same kind
        // of notes.
        Intent recreate = new Intent(this, Classnotes.class);
        recreate.putExtra("type",messageType);
        TextView onOff = (TextView) findViewById(R.id.onOff);
        if(b){
            onOff.setText("AR");

            AppVariables appvariable = ((AppVariables) getApplication());
            // The language is kept on the application object, so the restarted instance reads it
            // in onCreate and sets the switch to match.
            appvariable.setLanguage("Arabic");

            finish();
            startActivity(recreate);
        }else if (!b){
            onOff.setText("EN");

            AppVariables appvariable = ((AppVariables) getApplication());
            appvariable.setLanguage("English");
            finish();
            startActivity(recreate);
        }
    }

    String language;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classnotes);

        AppVariables appvariable = ((AppVariables) getApplication());
        language = appvariable.getLanguage();

        findViewById(R.id.event);


       Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            messageType = extras.getString("type");
        }
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs.edit();

        schooldomain = prefs.getString("schooldomain", "");
        userid=prefs.getString("userid", "");
        username=prefs.getString("username", "");
        userpass= prefs.getString("userpass", "");
        schoolusername = prefs.getString("schoolusername", "");

        if(((AppVariables) this.getApplication()).isNetworkAvailable()){



            // A new random code is generated for each request and sent as the prandom parameter.
            String randSec=AppVariables.randomCode().trim();

            // Any type other than "classnotes" falls through to the school-notes script.
            if(messageType.equals("classnotes")) {
                requestUrl = schooldomain +"/php/getclassnotes.php?";
            }else{
                requestUrl = schooldomain +"/php/getschoolnotes.php?";
            }



            try {
                // Only username is URL-encoded; the other values are just trimmed. Spaces left in
                // the URL are replaced with %20 below.
                queryParams ="userid="+userid+"&initial="+schoolusername.trim()+"&prandom="+randSec.trim()+"&username="+ URLEncoder.encode(username.toString().trim(), "UTF-8")+"&userpass="+userpass.trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            requestUrl= requestUrl+queryParams;
            requestUrl = requestUrl.replaceAll(" ", "%20");


            String url = requestUrl.replaceAll(" ","%20");
            com.android.volley.RequestQueue requestQueue;

            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this, null);

            // Clearing the queue cache here, and disabling caching on the request, makes each
            // opening of the screen fetch fresh notes.
            requestQueue.getCache().clear();





            com.android.volley.toolbox.StringRequest strReq;
            strReq = new com.android.volley.toolbox.StringRequest(url, new ClassNotesSuccessListener(this), new ClassnotesErrorToast(this));

            strReq.setShouldCache(false);

            // 10000 ms timeout with one retry. Volley adds timeout times the multiplier on each
            // retry, so with 1.0 the single retry waits 20000 ms.
            strReq.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 1, 1.0f));

            // Adding String request to request queue
            requestQueue.add(strReq);


            // Registered after the request is added. It receives the queue and URL when the
            // request finishes, whether it succeeded or failed.
            requestQueue.addRequestFinishedListener(new ClassNotesCacheCallback(this,requestQueue,url));


        }else{
            ((AppVariables) this.getApplication()).showConnectionError(this);
        }


        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM | android.support.v7.app.ActionBar.DISPLAY_SHOW_HOME);
        mySwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView onOff = (TextView) findViewById(R.id.onOff);
        mySwitch.setTextOff("AR");
        mySwitch.setTextOn("EN");
        // Any stored language other than "English" shows the switch checked, which this screen
        // treats as Arabic.
        if(language.equals("English")){
            mySwitch.setChecked(false);
            onOff.setText("EN");
        }else {
            mySwitch.setChecked(true);
            onOff.setText("AR");
        }
        // The listener is attached only after the initial setChecked, so restoring the saved state
        // does not count as a language change and restart the activity.
        mySwitch.setOnCheckedChangeListener(this);

        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        monthLabel = (TextView) findViewById(R.id.textView5);
        ab.setTitle(null);


        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#BBE2EC")));



        compactCalendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view);

        // Date.toString produces "EEE MMM dd ...", so the second space-separated token is the
        // three-letter month name.
        monthLabel.setText(compactCalendarView.getFirstDayOfCurrentMonth().toString().split(" ")[1]);



        compactCalendarView.setCalendarBackgroundColor(Color.parseColor("#BBEEFC"));

        compactCalendarView.setUseThreeLetterAbbreviation(true);
        compactCalendarView.setFirstDayOfWeek(Calendar.SUNDAY);

        //Set an event listener for the calendar view
        compactCalendarView.setListener(new CalendarEventListener(this));







    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }




}
