/*
 * Runs the driver's main screen: a map, a drawer menu and an online switch that starts or stops
 * TrackerService for live tracking. onCreate loads the saved login from the "MyPref" preferences,
 * builds the LocationSender session and asks the fused location client for a fix every three
 * seconds. It passes this activity to MapReadyCallback, LocationUpdateCallback3,
 * LocationToggleListener, OfflineReceiver and the language listeners, which can all reach its
 * public fields such as currentLocation, googleMap, marker and isOnline. updateOnlineStatus turns
 * a switch state into a service start or stop. Logout stops tracking, wipes stored login data and
 * files, and returns to Chooseschool.
 */
package com.weldelix.lenovo.school_app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.paper.school_app.R;
import com.weldelix.lenovo.school_app.util.LocationHelper;
import com.weldelix.lenovo.school_app.tracking.LocationSender;
import com.weldelix.lenovo.school_app.util.MarkerAnimator;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicBoolean;

public class DriverActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private String username;
    private SharedPreferences preferences;
    private String token;
    private String userId;
    /**
     * Stays null until a fix is stored here; the students drawer item opens nothing while it is
     * null.
     */
    public Location currentLocation = null;
    public LocationSender session;
    public SwitchCompat arabicSwitch;
    SwitchCompat driverStatusSwitch;
    public TextView driverStatusTextView;
    String baseUrl;
    String schoolDomain;
    Intent serviceIntent;
    public boolean firstFix = true;
    public String encodedUsername;
    private com.google.android.gms.location.FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    public LocationHelper locationHelper;
    private DrawerLayout drawerLayout;
    public MenuItem studentsMenuItem;
    public MenuItem profileMenuItem;
    public MenuItem arrivedMenuItem;
    MenuItem pickupMenuItem;
    public MenuItem messagesMenuItem;
    public MenuItem arabicMenuItem;
    public MenuItem logoutMenuItem;
    private String language;

    /**
     * Pushes the same value to InputValidator, this field and AppVariables so all three agree on
     * the current language.
     */
    public final void setLanguage(String language) {
        InputValidator.setLanguage(language);
        this.language = language;
        ((AppVariables) getApplication()).setLanguage(language);
    }

    public com.google.android.gms.maps.model.Marker marker;
    public GoogleMap googleMap;
    /**
     * Set true when an online state is restored or chosen, and false on logout or when no network
     * is available.
     */
    public AtomicBoolean isOnline = new AtomicBoolean(false);
    public MarkerAnimator helper = new MarkerAnimator();
    private BroadcastReceiver broadcastReceiver;
    private String schoolUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle(null);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#BBE2EC")));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer starts open every time this screen is created.
        drawerLayout.openDrawer(Gravity.LEFT);

        // Only the exact text "Arabic" selects the Arabic titles below; any other value gives the
        // English ones.
        language = ((AppVariables) getApplication()).getLanguage().toString();

        preferences = this.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        preferences.edit();
        schoolDomain = preferences.getString("schooldomain", "");
        username = preferences.getString("username", "");
        preferences.getString("userpass", "");
        userId = preferences.getString("userid", "");
        // Holds the raw stored string; decoding happens only where it is passed to LocationSender
        // and the header.
        encodedUsername = username;
        schoolUsername = preferences.getString("schoolusername", "");

        try {
            // The stored username is URL-decoded here and for the drawer header, but intents
            // receive it undecoded. If decoding throws UnsupportedEncodingException, session stays
            // null.
            session = new LocationSender(URLDecoder.decode(encodedUsername, "UTF-8"), schoolUsername);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reused to start and stop TrackerService; logout later points it at Chooseschool instead.
        serviceIntent = new Intent(this, TrackerService.class);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.supportMap);
        assert mapFragment != null;
        locationHelper = new LocationHelper(this);

        // The map arrives later through MapReadyCallback, so googleMap and marker are not set when
        // onCreate returns.
        mapFragment.getMapAsync(new MapReadyCallback(this));

        fusedLocationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this);
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // 1000L * 3 asks for an update every 3000 ms.
        locationRequest.setInterval(1000L * 3);
        // GoogleApiAvailability reports 0 (ConnectionResult.SUCCESS) only when Play Services is
        // usable.
        boolean isServicAvailable = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(locationHelper.context) == 0;

        if (!isServicAvailable) {
            Toast.makeText(
                    this,
                    "Play Services did not installed!",
                    Toast.LENGTH_SHORT
            ).show();
            // finish() does not return from onCreate, so the rest of the setup below still runs.
            finish();
        } else {
            // May only ask for the location permission; updates then start from
            // onRequestPermissionsResult.
            requestLocationUpdates();
        }
        driverStatusSwitch = (SwitchCompat) findViewById(R.id.driverStatusSwitch);
        driverStatusTextView = (TextView) findViewById(R.id.driverStatusTextView);
        // This listener is attached before the online status checks below, so their
        // setChecked(true) calls also reach LocationToggleListener.
        driverStatusSwitch.setOnCheckedChangeListener(new LocationToggleListener(this));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hello.action");
        broadcastReceiver = new OfflineReceiver(this);
        // Paired with unregisterReceiver in onDestroy; only broadcasts with action
        // "com.hello.action" reach OfflineReceiver.
        registerReceiver(broadcastReceiver, intentFilter);

        Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar1);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's navigation button and keeps its icon in step with the
        // drawer state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar1, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        TextView headerName = (TextView) navigationView.getHeaderView(0).findViewById(R.id.textView);
        try {
            headerName.setText(URLDecoder.decode(username, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Menu nav_Menu = navigationView.getMenu();
        studentsMenuItem = nav_Menu.findItem(R.id.nav_students);
        profileMenuItem = nav_Menu.findItem(R.id.nav_profile);
        arrivedMenuItem = nav_Menu.findItem(R.id.nav_arrived);
        pickupMenuItem = nav_Menu.findItem(R.id.nav_pickupschool);
        messagesMenuItem = nav_Menu.findItem(R.id.nav_messages);

        // This is the English switch of the drawer menu.
        SwitchCompat actionView = (SwitchCompat) navigationView.getMenu().findItem(R.id.switch_item_en).getActionView();
        arabicSwitch = (SwitchCompat) navigationView.getMenu().findItem(R.id.switch_item_ar).getActionView();
        // The switch listeners are attached only after the titles are set, so every setChecked call before
        // then only sets the starting state and never triggers a language change.
        arabicSwitch.setChecked(true);
        nav_Menu.findItem(R.id.switch_item_en);
        arabicMenuItem = nav_Menu.findItem(R.id.switch_item_ar);
        logoutMenuItem = nav_Menu.findItem(R.id.nav_logout);

        if (language.equals("Arabic")) {

            studentsMenuItem.setTitle("الطلاب");
            profileMenuItem.setTitle(" ملف السائق الشخصي");
            arrivedMenuItem.setTitle("تم الوصول للمدرسة");
            pickupMenuItem.setTitle("تم أخذ الطلاب من المدرسة");
            messagesMenuItem.setTitle("الرسائل والاشعارات");
            arabicMenuItem.setTitle("العربية");
            logoutMenuItem.setTitle("تسجيل الخروج");
            // Checking and then unchecking leaves the English switch off, while the Arabic switch
            // stays on from the call above.
            actionView.setChecked(true);
            actionView.setChecked(false);
        } else {
            studentsMenuItem.setTitle("Students");
            profileMenuItem.setTitle("Driver Profile");
            arrivedMenuItem.setTitle("Arrived School");
            pickupMenuItem.setTitle("Pick up from school");
            arabicMenuItem.setTitle("Arabic");
            // English mode: Arabic switch off, English switch on.
            arabicSwitch.setChecked(false);
            actionView.setChecked(true);
            messagesMenuItem.setTitle("Broad Cast Messages");
            logoutMenuItem.setTitle("logout");
        }

        arabicSwitch = (SwitchCompat) navigationView.getMenu().findItem(R.id.switch_item_ar).getActionView();
        SwitchCompat englishSwitch = (SwitchCompat) navigationView.getMenu().findItem(R.id.switch_item_en).getActionView();

        englishSwitch.setOnCheckedChangeListener(new LanguageEnglishListener(this, englishSwitch));

        arabicSwitch = (SwitchCompat) navigationView.getMenu().findItem(R.id.switch_item_ar).getActionView();
        // The Arabic listener also gets the English switch, so it can act on both.
        arabicSwitch.setOnCheckedChangeListener(new LanguageArabicListener(this, englishSwitch));

        // A later onCreate restores online mode only when the text saved through setDriverStatusText equals
        // "Online" exactly. A running TrackerService restores it as well.
        String online = ((AppVariables) getApplication()).getDriverStatusText();
        if (online != null && !online.isEmpty() && online.equals("Online")) {
            driverStatusTextView.setText(getResources().getString(R.string.online));
            isOnline.set(true);
            driverStatusSwitch.setChecked(true);
        }
        // Both checks may pass; setting the same state twice changes nothing after the first.
        if (isServiceRunning(TrackerService.class)) {
            driverStatusTextView.setText(getResources().getString(R.string.online));
            isOnline.set(true);
            driverStatusSwitch.setChecked(true);
        }

    }

    /**
     * Removes the cache directory and its contents; any exception is printed and swallowed.
     */
    private static void clearCache(Context context) {
        try {
            final File dir = context.getCacheDir();
            deleteFile(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the service by matching its class name against the services the system reports as
     * running; since API 26 that list holds only this app's own services, which covers
     * TrackerService.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(
                Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes children depth first and the directory itself last, stopping at the first failed
     * delete; a null or missing path returns false.
     */
    private static boolean deleteFile(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteFile(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
            return file.delete();
        } else if (file != null && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        // Removal needs the same callback object that was registered, which is why
        // locationCallback is a field.
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        // On API 23 and up the request is made only when neither fine nor coarse location is
        // granted; below 23 install-time permissions apply.
        if (Build.VERSION.SDK_INT >= 23
                && ActivityCompat.checkSelfPermission(locationHelper.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(locationHelper.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 2161 must match the one checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    2161
            );
            return;
        }

        // A disabled location setting only shows the dialog; updates are still requested below.
        if (locationHelper.isLocationDisabled()) {
            locationHelper.showAlertDialog(this,
                    getResources().getString(R.string.need_location),
                    getResources().getString(R.string.location_content),
                    new GpsSettingsRedirect(this),
                    "Turn On",
                    false);
        }
        // Updates are delivered on the looper of the calling thread, which is the main thread when
        // called from onCreate or the permission callback.
        fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.myLooper()
        );

    }

    /**
     * Created when the activity is constructed, so the same instance is available to both
     * requestLocationUpdates and onDestroy.
     */
    private com.google.android.gms.location.LocationCallback locationCallback = new LocationUpdateCallback3(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.driver, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);

    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.nav_students) {
            intent = new Intent(this, StudentDrilverListActivity.class);
            // Without a known location this item opens nothing and only closes the drawer.
            if (currentLocation != null) {

                // Coordinates travel as strings, for example 24.7136 becomes "24.7136".
                intent.putExtra("currentLocationlat", currentLocation.getLatitude() + "");
                intent.putExtra("currentLocationlong", currentLocation.getLongitude() + "");
                ((AppVariables) getApplication()).setDriverStatusText(driverStatusTextView.getText().toString());
                startActivity(intent);
            }
        } else if (id == R.id.nav_profile) {
            intent = new Intent(this, ViewProfilestaff.class);
            intent.putExtra("username", username);
            ((AppVariables) getApplication()).setDriverStatusText(driverStatusTextView.getText().toString());
            if (currentLocation != null) {
                intent.putExtra("currentLocationlat", currentLocation.getLatitude() + "");
                intent.putExtra("currentLocationlong", currentLocation.getLongitude() + "");
            }
            startActivity(intent);
        } else if (id == R.id.nav_arrived) {
            intent = new Intent(this, ArrivedActivity.class);
            ((AppVariables) getApplication()).setDriverStatusText(driverStatusTextView.getText().toString());
            intent.putExtra("username", username);
            startActivity(intent);
        } else if (id == R.id.nav_pickupschool) {
            intent = new Intent(this, pickup.class);
            ((AppVariables) getApplication()).setDriverStatusText(driverStatusTextView.getText().toString());
            intent.putExtra("username", username);
            startActivity(intent);
        } else if (id == R.id.nav_messages) {
            ((AppVariables) getApplication()).setDriverStatusText(driverStatusTextView.getText().toString());
            intent = new Intent(this, BroadcastMessagessenttoyou.class);
            startActivity(intent);
        } else if (id == R.id.nav_logout) {
            // Tracking is stopped before any login data is cleared.
            session.stop();
            ((AppVariables) getApplication()).setTrackingState("stopped");
            stopService(serviceIntent);
            driverStatusTextView.setText(getResources().getString(R.string.offline));
            isOnline.set(false);
            // The switch listener fires here only if the switch was on, since setChecked reports
            // changes alone.
            driverStatusSwitch.setChecked(false);
            String randomCode = ((AppVariables) getApplication()).randomCode();
            // The token must be read before the preferences are cleared below. userId and
            // schoolUsername were already copied into fields in onCreate.
            token = preferences.getString("token", "");
            // Builds the logout query, for example token "abc", userid "7", school "sch" and code
            // "x1" give "?token=abc&userid=7&initial=sch&random=x1".
            final String logoutEnd = "?token=" + token + "&userid=" + userId.trim() + "&initial=" + schoolUsername.trim() + "&random=" + randomCode.trim();
            new DeleteTokenTask2(this).execute(new String[]{logoutEnd});
            // commit() writes the cleared preferences synchronously, before the data directory is
            // wiped below.
            this.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().clear().commit();
            serviceIntent = new Intent(this, Chooseschool.class);
            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the school chooser out of the back stack
            // and the recents list.
            serviceIntent.setFlags(serviceIntent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
            serviceIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // finish() only schedules the close, so the wipe and the startActivity below still
            // run.
            finish();
            clearAppData();
            clearCache(this);
            intent = serviceIntent;
            startActivity(intent);

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    // Deletes everything in the app's data directory except "lib".
    private void clearAppData() {
        File cacheDir = getCacheDir();
        // The parent of the cache directory is the app's private data directory, which also holds
        // shared_prefs and databases.
        File appDirFile = new File(cacheDir.getParent());
        if (appDirFile.exists()) {
            String[] children = appDirFile.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteFileTree(new File(appDirFile, s));
                }
            }
        }
    }

    /**
     * Unlike deleteFile, it keeps going after a failure and deletes files only, leaving the
     * directories in place.
     */
    private static boolean deleteFileTree(File file) {
        boolean success = true;
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                // The recursive call comes first in the condition, so it always runs; one failed
                // file, for example the second of two, makes the result false while the first is
                // still deleted.
                if (deleteFileTree(new File(file, children[i])) && success) {
                    success = true;
                } else {
                    success = false;
                }
            }
        } else {
            success = file.delete();
        }
        return success;
    }

    /**
     * Chooses the home screen by the stored role, compared case-sensitively; the role "driver"
     * restarts this activity.
     */
    public void home(View view) {
        Intent intent;
        String userRole = preferences.getString("userrole", "");
        if (userRole.equals("parent")) {
            intent = new Intent(this, ParentActivity.class);
        } else if (userRole.equals("teacher")) {
            intent = new Intent(this, TeacherActivity.class);
        } else if (userRole.equals("driver")) {
            intent = new Intent(this, DriverActivity.class);
        } else if (userRole.equals("manager")) {
            intent = new Intent(this, ManagerActivity.class);
        } else {
            intent = null;
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only leaves the screen when it is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request gives an empty grantResults and is ignored.
        if (requestCode == 2161 && grantResults.length > 0) {
            switch (grantResults[0]) {
                case PackageManager.PERMISSION_GRANTED:
                    // Retrying now passes the permission check and starts the updates.
                    requestLocationUpdates();
                    break;
                case PackageManager.PERMISSION_DENIED:
                    Toast.makeText(
                            this,
                            "Location Permission denied",
                            Toast.LENGTH_SHORT
                    ).show();
                    finish();
            }
        }
    }

    /**
     * With a network, the checked state decides between starting and stopping TrackerService;
     * without one, the driver is forced offline whatever was asked.
     */
    final void updateOnlineStatus(boolean checked) {
        if (((AppVariables) getApplication()).isNetworkAvailable()) {
            // As in requestLocationUpdates, the dialog does not stop the status change that
            // follows.
            if (locationHelper.isLocationDisabled()) {
                locationHelper.showAlertDialog(this,
                        getResources().getString(R.string.need_location),
                        getResources().getString(R.string.location_content),
                        new LocationSettingsRedirect(this),
                        "Turn On",
                        false);
            }
            isOnline.set(checked);
            if (isOnline.get()) {
                driverStatusTextView.setText(getResources().getString(R.string.online));
                // The service receives the stored username as an extra.
                serviceIntent.putExtra("username", username.toString());
                ((AppVariables) getApplication()).setTrackingState("");
                startService(serviceIntent);
            } else {
                ((AppVariables) getApplication()).setTrackingState("stopped");
                stopService(serviceIntent);
                driverStatusTextView.setText(getResources().getString(R.string.offline));
                session.stop();
            }
        } else {
            driverStatusTextView.setText(getResources().getString(R.string.offline));
            isOnline.set(false);
            // This reaches the switch listener only if the switch was still on.
            driverStatusSwitch.setChecked(false);
            ((AppVariables) getApplication()).setTrackingState("stopped");
            stopService(serviceIntent);
            ((AppVariables) getApplication()).showConnectionError(this);
        }
    }
}
