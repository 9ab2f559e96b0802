/*
 * Shows one student's ride card to a driver and lets the driver report the student's attendance,
 * call the parents or school, and open map directions to the pickup or delivery point. onCreate
 * reads the language from the AppVariables application object, the student from the launching
 * intent's extras and the account and school data from the "MyPref" preferences. It then fires an
 * initial "parentphone" request. Each status button writes attendanceStatus before postStatus
 * reads it into a query string for StudentStatusUpdateTask. The language switch restarts the
 * screen with the same extras so every label is rebuilt in the new language.
 */
package com.weldelix.lenovo.school_app;

import android.Manifest;
import android.content.Context;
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Registers itself as the listener for the action-bar language switch, so onCheckedChanged runs on
 * every toggle.
 */
public class ShowStudentDriver extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
/**
 * Student fields come from the intent extras and stay null when the activity is started without
 * extras.
 */
String studentName;
private String pickupAddress,deliveryAddress;
private String status,parentId;
    /**
     * The current location is never shown here; it is only carried forward into the relaunch
     * intent on a language change.
     */
    String studentId,currentLatitude,currentLongitude;
    private  String pickupLatitude;
    private  String pickupLongitude;
    private  String deliveryLatitude;
    private  String deliveryLongitude;
    /**
     * The eight action buttons, bound by id in onCreate and relabelled only for Arabic.
     */
    private Button pickupButton, dropButton ,   pickupSchoolButton , absentButton,callParentsButton,callSchoolButton,moveToPickupAddressButton,moveToDeliveryAddressButton;
/**
 * Used as the number to dial for the parents.
 */
String parentPhone;
private String schoolPhone,schoolExtension;
String language;
SharedPreferences preferences;
ImageView image;
    /**
     * Account values loaded from preferences; each is "" when its key is missing, and
     * attendanceStatus holds the code sent with the next status post.
     */
    String userId,userName,userPassword,attendanceStatus,schoolUsername,schoolDomain;
    private Switch languageSwitch;




    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_student_driver);
        // Read once per creation; a language change takes effect only through the relaunch in
        // onCheckedChanged.
        language = ((AppVariables)this.getApplication()).getLanguage().toString();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled (true) ;

        actionBar.setTitle (null);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#BBE2EC")));

        ActionBar ab = getSupportActionBar();
        // The switch and its label are looked up after setCustomView, because they live in that
        // custom layout.
        ab.setCustomView(R.layout.switch_layout);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView onOff = (TextView) findViewById(R.id.onOff) ;


        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        // Only "English" leaves the switch unchecked; any other stored value checks it, and
        // checked means Arabic.
        if(language.equals("English")){

            languageSwitch.setChecked(false);
            onOff.setText("EN");
        }else{
            languageSwitch.setChecked(true);
            onOff.setText("AR");
        }
       // Attached after setChecked so the initial state doesn't fire onCheckedChanged and cause an
       // endless relaunch.
       languageSwitch.setOnCheckedChangeListener(this);
        TextView textViewFname = (TextView) findViewById(R.id.textViewfname) ;


     pickupButton =(Button)findViewById(R.id.pickup);
    dropButton = (Button)findViewById(R.id.drop);
    pickupSchoolButton= (Button)findViewById(R.id.pickupschool);
    absentButton = (Button)findViewById(R.id.absent);
    callParentsButton = (Button)findViewById(R.id.callparents);
    callSchoolButton = (Button)findViewById(R.id.callschool);
    moveToPickupAddressButton = (Button)findViewById(R.id.button8);
        moveToDeliveryAddressButton = (Button)findViewById(R.id.button9);
        // Labels are swapped only for exactly "Arabic"; otherwise the layout's own texts stay.
        if(language.equals("Arabic")) {

            pickupButton.setText("الالتقاط من المنزل");
            dropButton.setText("التوصيل الى المنزل");
            pickupSchoolButton.setText("الالتقاط من المدرسة");
            absentButton.setText("غائب");
            callParentsButton.setText("الاتصال بالأهل");
            callSchoolButton.setText("الاتصال بالمدرسه");
            moveToPickupAddressButton.setText("الانتقال الى عنوان الالتقاط");
            moveToDeliveryAddressButton.setText("الانتقال الى عنوان التوصيل");
        }
        Intent intent = getIntent();
Bundle extras = intent.getExtras();
        // Private app preferences; the getString calls below fall back to "" for any key not yet
        // written.
        preferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        preferences.edit();
        schoolUsername=preferences.getString("schoolusername","");
        schoolDomain=preferences.getString("schooldomain","");
        userId=preferences.getString("userid","");
        userName=preferences.getString("username","");
        userPassword=preferences.getString("userpass","");
        schoolPhone=preferences.getString("schoolphone","");
        schoolExtension=preferences.getString("schoolext","");



        if (extras != null)
        {

            studentName = extras.getString("stname");
            pickupAddress = extras.getString("pickupaddress");
            deliveryAddress = extras.getString("deliveryaddress");
            pickupLatitude = extras.getString("picklatitudes");
            pickupLongitude = extras.getString("picklongitudes");
            deliveryLatitude = extras.getString("dellatitudes");
            deliveryLongitude = extras.getString("dellongitudes");
            status = extras.getString("status");
            parentId = extras.getString("parentid");
             studentId = extras.getString("stid");
            currentLatitude = extras.getString("currentLocationlat");
            currentLongitude= extras.getString("currentLocationlong");


                image = (ImageView)findViewById(R.id.imageView7);

            TextView textViewPickupAddress = (TextView) findViewById(R.id.textViewaddresspickup);
            TextView textViewDeliveryAddress = (TextView) findViewById(R.id.textViewaddressdel);

            // The photo request for this student id runs only when a network is available, so
            // offline the image view keeps whatever the layout shows.
            if(((AppVariables)getApplication()).isNetworkAvailable()){
              new StudentImageLoader(ShowStudentDriver.this).execute(new String[]{studentId});
            }
            // Header reads as name then status in brackets, for example "Sara (absent)".
            textViewFname.setText(studentName+" (" + status + ")");


            textViewPickupAddress.setText(pickupAddress);

            textViewDeliveryAddress.setText(deliveryAddress);
        }
        // Cleared before the first post so the initial "parentphone" request sends an empty
        // status.
        attendanceStatus="";



        postStatus("parentphone");
    }









    /**
     * Builds a query string starting with "?" from the student name, credentials, user id, school
     * initial, a fresh random code and attendanceStatus, and hands it with requestType to
     * StudentStatusUpdateTask. The name, user name and password are URL-encoded; the id, initial,
     * random code and status are appended as they are. With attendanceStatus "absent" the string
     * ends in "&status=absent".
     */
    private void postStatus (final String requestType) {

        AppVariables appVariables= (AppVariables) getApplication();
        String randomCode = appVariables.randomCode();

        String data = null;
        try {

            data = "?stname=" + URLEncoder.encode(studentName.toString().trim(), "UTF-8") + "&username=" + URLEncoder.encode(userName.toString().trim(), "UTF-8") +
                    "&userpass=" + URLEncoder.encode(userPassword.trim(), "UTF-8") + "&userid=" + userId.trim()+ "&initial=" + schoolUsername.trim()+ "&random=" + randomCode.trim()+ "&status=" + attendanceStatus.trim();
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not reached
            // in practice; if it were, data would stay null and be passed on as null.
            e.printStackTrace();
        }
        new StudentStatusUpdateTask(this,requestType ).execute(new String[]{data});


    }

    /**
     * The four status handlers share one pattern: on network, set the status code then post it
     * with an empty request type; offline, show the connection error and post nothing.
     */
    public void pickup(View view)
    {

        if(((AppVariables)getApplication()).isNetworkAvailable()){
            // Sets the field first because postStatus reads attendanceStatus, not a parameter.
            attendanceStatus="atbusfromhome";postStatus("");}else{((AppVariables) ShowStudentDriver.this.getApplication()).showConnectionError(ShowStudentDriver.this);}

    }
    public void drop(View view)
    {
        if(((AppVariables)getApplication()).isNetworkAvailable()){
            attendanceStatus="athome";postStatus("");}else{((AppVariables) ShowStudentDriver.this.getApplication()).showConnectionError(ShowStudentDriver.this);}

    }

    /**
     * Sends "atbustohome", the code for the school-to-home leg, as distinct from "atbusfromhome"
     * in pickup.
     */
    public void pickupschool(View view)
    {

        if(((AppVariables)getApplication()).isNetworkAvailable()){
            attendanceStatus="atbustohome";postStatus("");}else{((AppVariables) ShowStudentDriver.this.getApplication()).showConnectionError(ShowStudentDriver.this);}

    }

    public void absent(View view)
    {
        if(((AppVariables)getApplication()).isNetworkAvailable()){
            attendanceStatus = "absent";postStatus("");}else{((AppVariables) ShowStudentDriver.this.getApplication()).showConnectionError(ShowStudentDriver.this);}


    }

    /**
     * Prefixes the parent number with the school's extension, the same prefix used for the school
     * number.
     */
    public void callparents(View view)
    {

            callNumber(parentPhone,schoolExtension);


    }

    // Dials the number with its leading digit replaced by the extension prefix
    private void callNumber(String phone,String ext){

        // Without CALL_PHONE permission this only raises the permission request with code 1 and
        // places no call; the user has to press the button again once it is granted.
        int permissionCheckCall = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE);
        if (permissionCheckCall != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);

        } else {

            Intent call = new Intent(Intent.ACTION_CALL);

            // Drops the first character and prepends ext; phone "0712" with ext "99" dials
            // "99712".
            phone = ext+phone.substring(1);

            call.setData(Uri.parse("tel:" + phone));
            startActivity(call);

        }

    }
    public void callschool(View view)
    {

        callNumber(schoolPhone,schoolExtension);


    }

    /**
     * Sends the user to the main screen for the role stored in preferences: parent, teacher,
     * driver or manager.
     */
    public void home(View view)
    {

        String role = preferences.getString("userrole", "");
        Intent intent;
        if (role.equals("parent")) {
            intent = new Intent(ShowStudentDriver.this, ParentActivity.class);
        } else if (role.equals("teacher")) {
            intent = new Intent(ShowStudentDriver.this, TeacherActivity.class);
        } else if (role.equals("driver")) {
            intent = new Intent(ShowStudentDriver.this, DriverActivity.class);
        } else if (role.equals("manager")) {
            intent = new Intent(ShowStudentDriver.this, ManagerActivity.class);
        } else {

            intent = null;
        }
        startActivity(intent);

    }


    public void drivepickup(View view)
    {
        storeRideDetails();
        Uri.   Builder directionsBuilder = new Uri.Builder()
                .scheme("https")
                .authority("www.google.com")
                .appendPath("maps")
                .appendPath("dir")
                .appendPath("")
                .appendQueryParameter("api", "1")
                .appendQueryParameter("destination", pickupLatitude + "," + pickupLongitude);

        String    url = directionsBuilder.build().toString();

        Log.d("Directions", url);

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Handled by any app that accepts an ACTION_VIEW of this https link, such as a browser or
        // a maps app.
        startActivity(intent);

    }
    // Copies this student's ride details into the application state
    private void storeRideDetails(){

            ((AppVariables)this.getApplication()).setStopLongitude(pickupLongitude);
        ((AppVariables)this.getApplication()).stopLatitude=pickupLatitude;
        ((AppVariables)this.getApplication()).setReady(true);
        ((AppVariables)this.getApplication()).setRideStudentName(studentName);
        ((AppVariables)this.getApplication()).setRidePickupAddress(pickupAddress);
        ((AppVariables)this.getApplication()).setRideDeliveryAddress(deliveryAddress);
        ((AppVariables)this.getApplication()).setRidePickupLatitude(pickupLatitude);
        ((AppVariables)this.getApplication()).setRidePickupLongitude(pickupLongitude);
        ((AppVariables)this.getApplication()).setRideDeliveryLatitude(deliveryLatitude);
        ((AppVariables)this.getApplication()).setRideDeliveryLongitude(deliveryLongitude);
        ((AppVariables)this.getApplication()).setRideParentId(parentId);
        ((AppVariables)this.getApplication()).setRideImage(null);
    }
    /**
     * Same flow as drivepickup, but the destination is the delivery coordinates.
     */
    public void drivedrop(View view)
    {
        storeRideDetails();
            Uri.Builder directionsBuilder = new Uri.Builder()
                    .scheme("https")
                    .authority("www.google.com")
                    .appendPath("maps")
                    .appendPath("dir")
                    .appendPath("")
                    .appendQueryParameter("api", "1")
                    .appendQueryParameter("destination", deliveryLatitude + "," + deliveryLongitude);

        String    url = directionsBuilder.build().toString();

        Log.d("Directions", url);

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }


    /**
     * Rebuilds the launch extras from the current fields so the restarted screen shows the same
     * student, then stores the chosen language and replaces this instance with a fresh one.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Intent intent;

                intent = new Intent(ShowStudentDriver.this, ShowStudentDriver.class);
                intent.putExtra("stname", studentName);
                intent.putExtra("pickupaddress", pickupAddress);
                intent.putExtra("deliveryaddress", deliveryAddress);
                intent.putExtra("picklatitudes",pickupLatitude);
                intent.putExtra("picklongitudes",pickupLongitude);
                intent.putExtra("dellatitudes",deliveryLatitude);
                intent.putExtra("dellongitudes",deliveryLongitude);
                intent.putExtra("status",status);
                intent.putExtra("parentid",parentId);
                // The cast selects the String overload of putExtra, since a bare null would match
                // several overloads and not compile.
                intent.putExtra("image",(String) null);
                intent.putExtra("stid", studentId);
                intent.putExtra("currentLocationlat", currentLatitude);
                intent.putExtra("currentLocationlong", currentLongitude);

// Checked stores "Arabic", unchecked stores "English"; the second test is always true when
// reached, so every toggle restarts the screen.
if(isChecked){
    TextView onOff = (TextView) findViewById(R.id.onOff) ;
    onOff.setText("AR");
    ((AppVariables)this.getApplication()).setLanguage("Arabic");
        // Finishing first drops this copy from the back stack, so Back doesn't return to the
        // old-language screen.
        finish();
        startActivity(intent);

}else if(!isChecked){
    TextView onOff = (TextView) findViewById(R.id.onOff) ;
    onOff.setText("EN");
    ((AppVariables)this.getApplication()).setLanguage("English");
        finish();
        startActivity(intent);
}


    }
}
