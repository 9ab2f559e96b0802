/*
 * Runs a search for students or staff and lists the results. onCreate picks the layout by the
 * current language and reads the "classname", "stname" and "flag" extras plus the stored login
 * preferences. After a network check it builds a GET URL for getData.php or getDatastaff.php and
 * sends it through a Volley queue. The Volley callbacks call showResults, which parses the
 * response into CalendarNotesData's static arrays and binds them to the list. Toggling the
 * language switch restarts the activity with the same extras, so the search runs again in the new
 * language.
 */
package com.weldelix.lenovo.school_app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchResult extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    ListView resultList;
    Intent profileIntent;

    private SharedPreferences prefs;
    private Switch languageSwitch;
    private String language;
    String itemId;
    String itemName;
    String itemType;
    private String className;
    private String studentName;
    private String randomCode;
 String flag;
    private static String baseUrl;
    private String schoolDomain;
    private String schoolUsername;
    private String username;
    private String userPass;

    static String selectedId;
    static String selectedName;
    static String selectedClass;
    static String selectedRole;
    static String selectedImage;
    static String phone;
    static String email;
    String parentPhone;
    String parentEmail;
    String parentAddress;


    // Parses the server response and fills the result list.
    void showResults(String response) {
        // parseJSON fills CalendarNotesData's static arrays, which are read straight afterwards.
        // The loop adds one empty entry to the app's result list per parsed user id, so it keeps
        // the same length as the adapter's parallel arrays.
        new CalendarNotesData(response).parseJSON();
        ((AppVariables) getApplication()).resetResults();
        for (int i = 0; i < CalendarNotesData.userId.length; i++) {
            ((AppVariables) getApplication()).addResult("");
        }
        StudentListAdapter adapter = new StudentListAdapter(this, CalendarNotesData.firstName, CalendarNotesData.className,
                CalendarNotesData.phone, CalendarNotesData.email, CalendarNotesData.image,
                CalendarNotesData.userId);
        resultList.setAdapter(adapter);
    }

    /**
     * Returns true as soon as any connected entry is of type WIFI or MOBILE; other connection
     * types are ignored. For example, connected Wi-Fi with disconnected mobile gives true.
     */
    final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
        boolean isWiFi = false;
        boolean isMobile = false;
        for (NetworkInfo info : networkInfo) {
            if(info.getTypeName().equalsIgnoreCase("WIFI") && info.isConnected()) {isWiFi = true;}
            if(info.getTypeName().equalsIgnoreCase("MOBILE") && info.isConnected()) {isMobile = true;}
        }
        if(isWiFi == true){
            return true;
        }
        else{
            if(isMobile == true){
                return true;
            }
            else{
                return false;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.language=((AppVariables)this.getApplication()).getLanguage();

        // The layout is chosen before any findViewById, because the English and Arabic layouts are
        // separate resources.
        if (language.equals("English")) {
            setContentView(R.layout.activity_search_result);
        } else {
            setContentView(R.layout.activity_search_result_ar);
        }

        Bundle extras = getIntent().getExtras();
        // Without extras, className, studentName and flag stay null.
        if(extras != null)
        {
            className= extras.getString("classname");
            studentName = extras.getString("stname");
             flag = extras.getString("flag");
        }
        prefs = getApplicationContext().getSharedPreferences(
                "MyPref", Context.MODE_PRIVATE);
        prefs.edit();
        schoolUsername = prefs.getString("schoolusername", "");
        schoolDomain = prefs.getString("schooldomain", "");
        String userId = prefs.getString("userid", "");
        username = prefs.getString("username", "");
        userPass = prefs.getString("userpass", "");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView onOffLabel = (TextView) findViewById(R.id.onOff);
        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        if (language.equals("English")) {
            languageSwitch.setChecked(false);
            onOffLabel.setText("EN");
        } else {
            languageSwitch.setChecked(true);
            onOffLabel.setText("AR");
        }
        languageSwitch.setOnCheckedChangeListener(this);

        ActionBar bar = getSupportActionBar();

        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#BBE2EC")));

        resultList = (ListView) findViewById(R.id.listView);

        profileIntent = new Intent(this, UserProfile.class);

        ArrayList<String> resultProfiles = new ArrayList<>();
        resultList.setOnItemClickListener(new SearchResultClickListener(this));

        // Progress is shown before the request starts. With no connection, an error is shown and
        // onCreate returns before any URL or request is built, so the list stays empty.
        if (isNetworkAvailable()) {
            ((AppVariables) this.getApplication()).showProgress(this);
        } else {
            ((AppVariables)this.getApplication()).showConnectionError(this);
            return;
        }

        String url = null;
        // Flag "1" searches getData.php by class and student name. Any other flag uses
        // getDatastaff.php, where "classname=" is followed directly by "&initial", so it is sent
        // empty.
        if (flag.equals("1")) {
            baseUrl = (schoolDomain + "/php/getData.php?classname=");
            AppVariables app = (AppVariables)this.getApplication();
            randomCode = app.randomCode();
            try {
                url = baseUrl + URLEncoder.encode(className.toString().trim(), "UTF-8") +
                        "&initial=" + schoolUsername.trim() + "&random=" + randomCode.trim() +
                        "&username=" + URLEncoder.encode(username.toString().trim(), "UTF-8") +
                        "&userpass=" + userPass.trim() + "&stname=" +
                        URLEncoder.encode(studentName.toString().trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            baseUrl = (schoolDomain + "/php/getDatastaff.php?classname=");
            AppVariables app = (AppVariables)this.getApplication();
            randomCode = app.randomCode();
            try {
                url = baseUrl + "&initial=" + schoolUsername.trim() + "&random=" + randomCode.trim() +
                        "&username=" + URLEncoder.encode(username.toString().trim(), "UTF-8") +
                        "&userpass=" + userPass.trim() + "&stname=" + URLEncoder.encode(studentName.toString().trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // A new queue is made on every creation. Clearing its cache and turning off caching on the
        // request below means each search reflects what the server returns now.
        com.android.volley.RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(this);

        queue.getCache().clear();

        com.android.volley.toolbox.StringRequest searchRequest = new com.android.volley.toolbox.StringRequest(
                url, new SearchResultSuccessCallback(this), new SearchResultErrorCallback(this));

        searchRequest.setShouldCache(false);

        // A 10000 ms timeout, one retry and a backoff multiplier of 1. Volley grows the timeout by
        // timeout × multiplier, so the retry gets 20000 ms.
        searchRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 1, 1));

        queue.add(searchRequest);

        // The listener is given the queue and the URL, so it can tie each finished request back to
        // this search.
        queue.addRequestFinishedListener(new SearchRequestCallback(this, queue, url));
    }

    public void home(View v){
        String user_role = prefs.getString("userrole", "");
        Intent i = null;
        if (user_role.equals("parent")) {
            i = new Intent(this, ParentActivity.class);
        } else if (user_role.equals("teacher")) {
            i = new Intent(this, TeacherActivity.class);
        } else if (user_role.equals("driver")) {
            i = new Intent(this, DriverActivity.class);
        } else if (user_role.equals("manager")) {
            i = new Intent(this, ManagerActivity.class);
        }
        startActivity(i);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
        Intent i = new Intent(SearchResult.this, SearchResult.class);
        // The original extras are copied so the restarted screen repeats the same search in the
        // new language.
        if (getIntent().getExtras() != null) {

            i.putExtra("classname", className);
            i.putExtra("stname", studentName);
            i.putExtra("flag", flag);
        }

        TextView onOffLabel = (TextView) findViewById(R.id.onOff);
         if(b){
            onOffLabel.setText("AR");
            ((AppVariables) this.getApplication()).setLanguage("Arabic");
             finish();
             startActivity(i);
        } else if (!b) {
            onOffLabel.setText("EN");
            ((AppVariables) this.getApplication()).setLanguage("English");
             finish();
             startActivity(i);
        }
    }
}
