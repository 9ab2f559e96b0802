/*
 * Driver screen that lists bus students from the school server and picks the one nearest to the
 * device. onCreate reads login values from the "MyPref" preferences and starts high-accuracy
 * location updates when fine-location permission is granted. It then either runs a filtered search
 * or starts BusStudentsTask. search and fetchStudents send a Volley GET whose result goes to
 * StudentResultCallback, and showStudents parses a response into the static CalendarNotesData
 * arrays and binds them to the list. The nearestpickup and nearestdrop buttons call findNearest,
 * which scans those same arrays, so students must be loaded and currentLatitude/currentLongitude
 * filled before it can pick anyone.
 */
package com.weldelix.lenovo.school_app;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cloud.paper.school_app.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentDrilverListActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {


    ListView listView ;
    /**
     * Holds the "result" array that loadClassNames parses from responseBody.
     */
    private JSONArray resultArray = null;
    String responseBody;
    private String userClass;
    /**
     * One map per class name, keyed "classname", added by loadClassNames; it is created in
     * onCreate, so loadClassNames must not run before onCreate.
     */
    private ArrayList itemMaps;
    private SharedPreferences prefs;
    String userId;
    String username;
    String userPass;
    String schoolUsername;
    String currentLatitude;
    String currentLongitude;
    /**
     * Status passed in the "statusspinner" extra; when present, onCreate preselects a spinner
     * status and searches instead of starting BusStudentsTask.
     */
    private String statusFilter;
    private String language;
    private static String studentsUrl;
    private Switch languageSwitch;
    String schoolDomain;
    /**
     * Estimated driving time in seconds to the student chosen by findNearest; it is kept so the
     * message can add five minutes to it.
     */
    private float seconds;
    /**
     * Text form of seconds from formatInterval, used as the start of the arrival window in the
     * message.
     */
    private String time;
    private List<CharSequence> classNames;
    private Spinner statusSpinner;
    AutoCompleteTextView studentNameInput;
    // this screen's own location updates, removed when it is destroyed
    private final StudentLocationCallback locationCallback = new StudentLocationCallback(this);

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Splits a second count into hours, minutes and seconds; hours are taken modulo 24 by
     * subtracting whole days, and the days are not printed. Example: 3725 gives hr 1, days 0, min
     * 62-60=2, sec 3725-62*60=5, so the result is "1 Hour 2 Minute 5 Seconds " with a trailing
     * space.
     */
    private static String formatInterval(final long l)
    {
        final long hr = TimeUnit.SECONDS.toHours(l);
        final long days = TimeUnit.SECONDS.toDays(l);
        final long min = TimeUnit.SECONDS.toMinutes(l) - (TimeUnit.SECONDS.toHours(l)*60);
        final long sec = TimeUnit.SECONDS.toSeconds(l) - (TimeUnit.SECONDS.toMinutes(l) *60);

        return hr - days*24 + " Hour "+min+" Minute "+sec+" Seconds ";
    }


    /**
     * Finds the student with the smallest straight-line distance from the device among those whose
     * status fits the mode. "pickup" compares pickup coordinates of students at "athome", and any
     * other value compares delivery coordinates of students at "atbustohome". It then sends a
     * notice and opens ShowStudentDriver for that student, finishing this screen.
     */
    private void findNearest(String appChoice)
    {
        if(((AppVariables) getApplication()).isNetworkAvailable()) {

            if (currentLatitude != null && !currentLatitude.isEmpty()) {

                Location locationA = new Location("locationA");
                // Coordinates are stored as strings, so a non-numeric value makes parseDouble
                // throw NumberFormatException; only currentLatitude is checked for empty, so
                // currentLongitude must be set along with it.
                double d = Double.parseDouble(currentLatitude);
                locationA.setLatitude(d);
                d = Double.parseDouble(currentLongitude);
                locationA.setLongitude(d);
                // -1 marks that nothing has been measured yet; real distances are never negative,
                // so the first matching student replaces it.
                double distance = -1.0f;
                int studentIndex = -1;
                Location locationB = new Location("locationB");

                if (appChoice.equals("pickup")) {
                    ((AppVariables) getApplication()).selectSpinnerItem(statusSpinner, "At Home");
                    // The loop bound comes from pickupLatitude, so every CalendarNotesData array
                    // must be at least that long.
                    for (int k = 0; k < CalendarNotesData.pickupLatitude.length; k++) {
                        if (CalendarNotesData.status[k].equals("athome")) {

                            d = Double.parseDouble(CalendarNotesData.pickupLatitude[k]);
                            locationB.setLatitude(d);
                            d = Double.parseDouble(CalendarNotesData.pickupLongitude[k]);
                            locationB.setLongitude(d);
                            // distanceTo gives meters over the earth's surface, not road distance,
                            // so the time estimate is a straight-line figure.
                            double checkDistance = locationA.distanceTo(locationB);

                            if (distance == -1.0f || checkDistance < distance) {
                                distance = checkDistance;
                                // time to reach the point by driving( average bus speed 50 km/hr) = distance (meter)/speed (m/s)
                                //  speed =  50 Km/H    *   1000 Meter / 3600 s ==> 13.8889
                                // the time is by seconds will convert it to hr, minute, seconds
                                seconds = (float) (distance / 13.8889);
                                // Example: 1000 m / 13.8889 ≈ 72 s, which formatInterval turns
                                // into "0 Hour 1 Minute 12 Seconds ".
                                time = formatInterval((long)seconds);
                                studentIndex = k;
                            }
                        }
                    }
                } else {
                    ((AppVariables) getApplication()).selectSpinnerItem(statusSpinner, "At Bus To Home");
                    // Same scan as the pickup branch, but over delivery coordinates, so the index
                    // and time describe the drop-off point.
                    for (int k = 0; k < CalendarNotesData.pickupLatitude.length; k++) {
                        if (CalendarNotesData.status[k].equals("atbustohome")) {

                            d = Double.parseDouble(CalendarNotesData.deliveryLatitude[k]);
                            locationB.setLatitude(d);
                            d = Double.parseDouble(CalendarNotesData.deliveryLongitude[k]);
                            locationB.setLongitude(d);
                            double checkDistance = locationA.distanceTo(locationB);

                            if (distance == -1.0f || checkDistance < distance) {
                                distance = checkDistance;
                                seconds = (float) (distance / 13.8889);
                                time = formatInterval((long)seconds);
                                studentIndex = k;
                            }
                        }
                    }
                }

                // studentIndex stays -1 when no student has the required status, including when
                // the arrays are empty.
                if (studentIndex != -1) {
                    // tracking bus
                    if(((AppVariables) getApplication()).isNetworkAvailable()) {
                        // send base message (add 5 min)
                        String body = "bus is coming to " + CalendarNotesData.studentName[studentIndex] + " home  from " + time + " to " + formatInterval((long) (seconds + 300));
                        String schoolname = prefs.getString("schoolname", "");
                        ((AppVariables) getApplication()).sendMessage(body, username, userPass, userId, schoolUsername,
                            schoolname, CalendarNotesData.studentName[studentIndex], this, schoolDomain);
                    }
                    else
                        ((AppVariables) getApplication()).showConnectionError(this);
                    Uri gmmIntentUri = Uri.parse("https://www.google.com/maps/dir/?api=1&origin=32.5375048,35.8784908&destination=32.0608187,36.094179499999996&waypoints=32.0738031,36.081126|32.4950392,35.9912257&travelmode=driving");
                    // The chosen student's fields and the device position go out as string extras
                    // under these keys, so ShowStudentDriver has to read the same key names.
                    Intent intent = new Intent(this, ShowStudentDriver.class);
                    intent.putExtra("stname", CalendarNotesData.studentName[studentIndex]);
                    intent.putExtra("pickupaddress", CalendarNotesData.pickupAddress[studentIndex]);
                    intent.putExtra("deliveryaddress", CalendarNotesData.deliveryAddress[studentIndex]);
                    intent.putExtra("picklatitudes", CalendarNotesData.pickupLatitude[studentIndex]);
                    intent.putExtra("picklongitudes", CalendarNotesData.pickupLongitude[studentIndex]);
                    intent.putExtra("dellatitudes", CalendarNotesData.deliveryLatitude[studentIndex]);
                    intent.putExtra("dellongitudes", CalendarNotesData.deliveryLongitude[studentIndex]);
                    intent.putExtra("status", CalendarNotesData.status[studentIndex]);
                    intent.putExtra("parentid", CalendarNotesData.parentId[studentIndex]);
                    intent.putExtra("image", CalendarNotesData.image[studentIndex]);
                    intent.putExtra("currentLocationlat", currentLatitude);
                    intent.putExtra("currentLocationlong", currentLongitude);
                    intent.putExtra("stid", CalendarNotesData.studentId[studentIndex]);
                    startActivity(intent);
                    finish();
                }
                else
                   ((AppVariables) getApplication()).showMessage(this, "you dont have any students in this list", "لا يوجد طلاب في القائمة");

            } else
                ((AppVariables) getApplication()).showMessage(this, "We couldnt find your location try again", "لم يتمكن التطبيق من تحديد موقعك");
        }
        else
            ((AppVariables) getApplication()).showConnectionError(this);
    }

    // Parses the students response and shows it in the list
    static void showStudents(StudentDrilverListActivity activity, String response) {
        // parseJSON fills static arrays shared with findNearest, so the nearest-student search
        // later works on whatever this call loaded.
        new CalendarNotesData(response).parseJSON();
        BusStatusAdapter adapter = new BusStatusAdapter(activity, CalendarNotesData.studentId, CalendarNotesData.pickupAddress,
                CalendarNotesData.pickupLatitude, CalendarNotesData.pickupLongitude, CalendarNotesData.deliveryAddress,
                CalendarNotesData.deliveryLatitude, CalendarNotesData.deliveryLongitude, CalendarNotesData.parentId,
                CalendarNotesData.studentName, CalendarNotesData.image, CalendarNotesData.status);
        ((AppVariables) activity.getApplication()).dismissProgress();
        // listView must already be assigned here; onCreate sets it only at its end, after the
        // requests are started.
        activity.listView.setAdapter(adapter);
    }

    /**
     * Button handler for the pickup mode; the View is not used.
     */
    public void nearestpickup(View view) {

        findNearest("pickup");
    }

    /**
     * Any mode other than "pickup" takes the delivery branch in findNearest, so "drop" is just
     * that other case.
     */
    public void nearestdrop(View view) {


        findNearest("drop");
    }

    /**
     * Parses responseBody's "result" array into class names for the autocomplete input, then
     * fetches students when the network is up. responseBody must hold JSON with that array; on
     * JSONException the trace is printed and the input gets no adapter.
     */
    protected final void loadClassNames() {
        try {


            resultArray = new JSONObject(responseBody).getJSONArray("result");
            classNames = new ArrayList<CharSequence>();
            for (int k = 0; k < resultArray.length(); k++) {
                String className = resultArray.getJSONObject(k).getString("classname");
                HashMap<String, String> contactsHashMap = new HashMap<>();
                contactsHashMap.put("classname", className);
                itemMaps.add(contactsHashMap);
                ((AppVariables) getApplication()).dismissProgress();
                classNames.add(className);
                // In Arabic, set(0, …) runs on every pass, so the first class name is overwritten
                // with the prompt text.
                if(language.equals("Arabic"))
                    classNames.set(0,"اختر الطالب");
            }

            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
                    android.R.layout.simple_spinner_item, classNames);

            // set the layout resource to create the drop down views
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attach the adapter to the input

            studentNameInput.setAdapter(adapter);
            if(((AppVariables) getApplication()).isNetworkAvailable())
               fetchStudents();
            else
                ((AppVariables) getApplication()).showConnectionError(this);

        } catch (JSONException e) {
                e.printStackTrace();
            }


    }

    /**
     * Runs the server search with the current name text and status; the View is ignored, so
     * onCreate can pass listView before it is assigned.
     */
    public void search(View view) {
        if (((AppVariables) getApplication()).isNetworkAvailable())
            fetchStudents();
        else
            ((AppVariables) getApplication()).showConnectionError(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Switching restarts this activity so onCreate rebuilds the screen with the newly stored
        // language; checked means Arabic.
        Intent intent = new Intent(this, StudentDrilverListActivity.class);
        TextView switchStatus = (TextView) findViewById(R.id.onOff);
        if (isChecked){
            switchStatus.setText("AR");
            ((AppVariables)getApplication()).setLanguage("Arabic");
            StudentDrilverListActivity.this.finish();
            StudentDrilverListActivity.this.startActivity(intent);
        }
        else if (!isChecked){
            switchStatus.setText("EN");
            ((AppVariables)getApplication()).setLanguage("English");
            StudentDrilverListActivity.this.finish();
            StudentDrilverListActivity.this.startActivity(intent);
        }
    }

    /**
     * Builds the GET URL from the stored login values, the typed student name and the status
     * spinner, shows the progress indicator and queues the request. Results go to
     * StudentResultCallback and errors to StudentErrorListener.
     */
    private void fetchStudents() {

        ((AppVariables)getApplication()).showProgress(this);

         // studentsUrl is static, so it holds the domain from the last call made by any instance.
         studentsUrl = schoolDomain + "/php/getstudentsdriver.php?userid=";
        String url;
        try {
            String code = ((AppVariables)getApplication()).randomCode();

            // Only username, student name and status are URL-encoded; userId, the random code,
            // schoolUsername and userPass are inserted trimmed or as they are.
            url = studentsUrl + userId.toString() + "&random=" + code.toString().trim() + "&initial=" + schoolUsername.toString().trim() + "&username="+URLEncoder.encode(username.toString().trim(), "UTF-8")+"&userpass="+
                    userPass.trim()+ "&studentname="+URLEncoder.encode(studentNameInput.getText().toString().trim(), "UTF-8")+"&status=";
            String statusCode = "Choose";
            // Spinner positions map to server codes: 0 sends "Choose", 1 atschool, 2 atbustohome,
            // 3 atbusfromhome, 4 athome, 5 absent, and any higher position also sends "Choose".
            if(statusSpinner.getSelectedItemPosition() != 0)
            {
                if(statusSpinner.getSelectedItemPosition()==1) statusCode = "atschool";
                if(statusSpinner.getSelectedItemPosition()==2) statusCode = "atbustohome";
                if(statusSpinner.getSelectedItemPosition()==3) statusCode = "atbusfromhome";
                if(statusSpinner.getSelectedItemPosition()==4) statusCode = "athome";
                if(statusSpinner.getSelectedItemPosition()==5) statusCode = "absent";

            }

            url = url + URLEncoder.encode(statusCode.toString().trim(), "UTF-8");


        }
        catch(UnsupportedEncodingException e) {
            e.printStackTrace();
            url = null;
        }

        StringRequest studentsRequest = new StringRequest(url, new StudentResultCallback(this), new StudentErrorListener(this));


        // Add the request to the RequestQueue.
        Volley.newRequestQueue(this).add(studentsRequest);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_drilver_list);


        // The stored language decides the switch state and the userClass prefix below.
        language = ((AppVariables)getApplication()).getLanguage();
        if (language.equals("English"))
            setContentView(R.layout.activity_student_drilver_list);
        else
            setContentView(R.layout.activity_student_drilver_list);

        ActionBar ab =
                getSupportActionBar();
        ab.setCustomView(R.layout.switch_layout);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView switchStatus = (TextView) findViewById(R.id.onOff);

        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        if(language.equals("English")) {
            languageSwitch.setChecked(false);
            switchStatus.setText("EN");
        }
        else {
            languageSwitch.setChecked(true);
            switchStatus.setText("AR");
        }
        // The listener is attached only after setChecked, so the initial state does not fire
        // onCheckedChanged and restart the activity over and over.
        languageSwitch.setOnCheckedChangeListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            statusFilter = extras.getString("statusspinner");
        }

        LocationRequest mLocationRequest;
        FusedLocationProviderClient mFusedLocationClient;

        // Asks for updates every second, never faster than every 500 ms, at high accuracy, so the
        // position findNearest uses stays recent.
        mLocationRequest = new LocationRequest();

        // Set the desired interval for active location updates, in milliseconds.
        mLocationRequest.setInterval(1000);

        // Explicitly set the fastest interval for location updates, in milliseconds.
        mLocationRequest.setFastestInterval(500);

        // Set the priority of the request
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


        // Updates are requested only when fine-location permission is already granted; this screen
        // does not ask for it.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(StudentDrilverListActivity.this);
        // check if the user allowed the app to access the location
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Request location updates
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, null);
        }

        // Login values shared with the other screens are read from the "MyPref" file.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        itemMaps = new ArrayList<>();

        statusSpinner = (Spinner) findViewById(R.id.spstatus);

        schoolDomain = prefs.getString("schooldomain", "");
        userId = prefs.getString("userid", "");
        username = prefs.getString("username", "");
        userPass = prefs.getString("userpass", "");
        userClass = prefs.getString("userclass", "");
        if(language.equals("English")){

                userClass = "Choose class-"+userClass;
            userClass = "alex-"+userClass;
            userClass = "sam-"+userClass;
        }
        else
            userClass = "اختر الصف-"+userClass;
        schoolUsername = prefs.getString("schoolusername", "");

        studentNameInput = (AutoCompleteTextView) findViewById(R.id.spinner3);

        studentNameInput.setOnClickListener(new ShowDropDownClickListener2(this));

        // check if internet is available
        if(((AppVariables)getApplication()).isNetworkAvailable()) {

            if (statusFilter != null) {
                // An "athome" filter selects "At Bus To Home", and any other value selects "At
                // Home", before the search runs.
                if (statusFilter.equals("athome"))
                    ((AppVariables) getApplication()).selectSpinnerItem(statusSpinner, "At Bus To Home");
                else
                    ((AppVariables) getApplication()).selectSpinnerItem(statusSpinner, "At Home");
                search(listView);
            } else {
                ((AppVariables) getApplication()).showProgress(this);
                // Without a filter, BusStudentsTask runs with the progress indicator already
                // shown.
                new BusStudentsTask(this).execute();
            }
        }
        else
            ((AppVariables)getApplication()).showConnectionError(this);

        listView = (ListView)findViewById(R.id.listView);

        listView.setOnItemClickListener(new StudentItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the same locationCallback instance given to requestLocationUpdates, which is why
        // it is a final field; this stops updates reaching a destroyed activity.
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
    }

    /**
     * Opens the home screen for the stored "userrole". Only parent, teacher, driver and manager
     * set gotoPage; any other role leaves it null when it is passed to startActivity.
     */
    public void home(View view) {

        String rolespecific = prefs.getString("userrole", "");
        Intent gotoPage =null;
        if (rolespecific.equals("parent"))
            gotoPage = new Intent(this, ParentActivity.class);
        if (rolespecific.equals("teacher"))
            gotoPage = new Intent(this, TeacherActivity.class);
        if (rolespecific.equals("driver"))
            gotoPage = new Intent(this, DriverActivity.class);
        if (rolespecific.equals("manager"))
            gotoPage = new Intent(this, ManagerActivity.class);


        startActivity(gotoPage);
    }
}
