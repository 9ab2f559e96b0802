/*
 * Shows school bus drivers on a map and estimates when a bus reaches a chosen stop. onCreate reads
 * the school settings from shared preferences and the target stop from intent extras, then asks
 * for the map; onMapReady then starts a status check. updateDriverMarker takes one driver position
 * from Firebase, moves that driver's marker, fits the camera to all markers, and requests
 * directions plus the driver's student list. estimateArrivalTime orders the stops nearest-first
 * and writes the result into timeText, which must already be bound by showDriverDialog or
 * updateDriverMarker. The Firebase listener and the location callback are fields, so onDestroy can
 * remove the same instances it registered.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.paper.school_app.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.auth.FirebaseAuth;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map arrives through onMapReady because onCreate registers this activity with getMapAsync.
 */
public class DisplayActivity extends FragmentActivity implements OnMapReadyCallback {
    static final String TAG = "DisplayActivity";
    TextView timeText;
    private TextView driverNameText;
    private Button callButton;
    TextView carColorText;
    ImageView userImage;
    Dialog dialog;
    private Button cancelButton;
    GoogleMap googleMap;
    String language;
    private List classNames;
    private ArrayList classMaps;
    /**
     * originLat and originLng are the start of the directions request that updateDriverMarker
     * builds.
     */
    double originLat;
    double originLng;
    /**
     * Latest driver position, written by updateDriverMarker; estimateArrivalTime also starts its
     * nearest-stop walk from this point.
     */
    double destLat;
    double destLng;
    /**
     * Seconds for the most recent nearest-stop leg, at a constant 13.8889 m/s; overwritten each
     * time a closer candidate is found.
     */
    float etaSeconds;
    String duration;
    String driverName;
    /**
     * Incremented only when the watched driver reports while contactMode is 1.
     */
    int counter;
    Button actionButton;
    private String displayMode;
    String driverId;
    /**
     * Maps a driver key to its Marker, so repeated reports for one key move one marker instead of
     * adding another.
     */
    HashMap markers = new HashMap();
    Marker marker;
    Location location;
    /**
     * Static, so every instance shares it; onCreate and onMapReady each overwrite it with a
     * different script address.
     */
    static String url;
    /**
     * Insertion-ordered per-driver caches, filled only when duration is non-empty.
     */
    LinkedHashMap driverDurations = new LinkedHashMap();
    LinkedHashMap driverLocations = new LinkedHashMap();
    String phone = "";
    String description = "";
    /**
     * stopName, deliveryLat and deliveryLng identify the target stop and are compared as exact
     * strings, so "30.1" does not match "30.10".
     */
    String stopName;
    String deliveryLat;
    String deliveryLng;
    /**
     * Only stops whose status equals this value are routed; a null value matches no stop.
     */
    String statusFilter;
    ProgressDialog progressDialog;
    String deliveryAddress;
    /**
     * 0 after onCreate, 1 once contact has opened the driver dialog.
     */
    int contactMode;
    String selectedDriver;
    List matchingClasses;
    String mapsKey;
    String schoolDomain;
    String schoolExt;
    String schoolUsername;
    String email;
    String password;
    String distance;
    String companyName;
    String storedUsername;
    String storedPassword;

    private SharedPreferences prefs;
    String username;
    String userPass;
    private JSONArray resultArray = null;
    String responseJson;
    String teacherPhone;
    String studentsUrl;
    private boolean showing = false;
    // this screen's own location updates and bus positions, released when it is destroyed
    private final LocationUpdateCallback locationCallback = new LocationUpdateCallback(this);
    private final DisplayChildEventListener driverListener = new DisplayChildEventListener(this);

    public DisplayActivity() {
        new LatLng(28.6139, 77.209);
        new LatLng(30.7333, 76.7794);
    }

    /**
     * Splits whole seconds into hour, minute and second parts and drops whole days; for example
     * 3725.9 truncates to 3725, giving "1 Hour 2 Minute 5 Seconds ", and 90000 (25 h) gives "1
     * Hour 0 Minute 0 Seconds ".
     */
    private static String formatDuration(float f) {
        return (TimeUnit.SECONDS.toHours((long) f) - ((int) TimeUnit.SECONDS.toDays((long) f) * 24)) + " Hour " + (TimeUnit.SECONDS.toMinutes((long) f) - (TimeUnit.SECONDS.toHours((long) f) * 60)) + " Minute " + (TimeUnit.SECONDS.toSeconds(((long) f)) - (TimeUnit.SECONDS.toMinutes((long) f) * 60)) + " Seconds ";
    }

    // Moves the driver's marker, requests the route and reloads the driver's students
    void updateDriverMarker(com.google.firebase.database.DataSnapshot snapshot) {
        // The snapshot key names the driver and is used as the marker title and map key; lat and
        // lng must both be present, because a missing entry throws on toString.
        String key = snapshot.getKey();
        HashMap values = (HashMap) snapshot.getValue();
        this.destLat = Double.parseDouble(values.get("lat").toString());
        this.destLng = Double.parseDouble(values.get("lng").toString());
        LatLng driverLatLng = new LatLng(this.destLat, this.destLng);
        Location addressLocation = new Location("address");
        addressLocation.setLatitude(this.destLat);
        addressLocation.setLongitude(this.destLng);
        new LatLng(this.originLat, this.originLng);
        // The query holds origin, destination and the maps key, appended to the base that
        // AppVariables.host returns.
        String origin = "origin=" + this.originLat + "," + this.originLng;
        String destination = "destination=" + this.destLat + "," + this.destLng;
        String parameters = origin + "&" + destination + "&sensor=false&key=" + this.mapsKey;
        String directionsUrl = AppVariables.host("https://maps.googleapis.com/maps/api/directions/json?") + parameters;
        Log.d("onMapClick", directionsUrl.toString());
        // The route is downloaded by DirectionsDownloadTask; the duration check below reads the
        // field as it stands when this line returns.
        new DirectionsDownloadTask(this).execute(new String[]{directionsUrl});
        Location originLocation = new Location("address");
        originLocation.setLatitude(this.originLat);
        originLocation.setLongitude(this.originLng);
        Location driverLocation = new Location("driver");
        driverLocation.setLatitude(this.destLat);
        driverLocation.setLongitude(this.destLng);
        // A null or empty duration skips both caches, so a driver is cached only once a duration
        // exists.
        if (this.duration != null && !this.duration.isEmpty()) {
            this.driverDurations.put(key, this.duration);
            this.driverLocations.put(key, driverLocation);
            // Rebinding to the dialog's time view keeps timeText pointing at the open dialog for
            // the driver the user contacted.
            if (key.equals(this.driverName) && this.contactMode == 1) {
                this.timeText = (TextView) this.dialog.findViewById(R.id.ti);
                this.counter++;
            }
        }
        // The first report for a key adds a bus-icon marker; later reports only move it.
        if (!this.markers.containsKey(key)) {
            this.markers.put(key,
                    this.googleMap.addMarker(new MarkerOptions().title(key).position(driverLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.schoolbusmaps))));
        } else {
            ((Marker) this.markers.get(key)).setPosition(driverLatLng);
        }
        // Fits the camera to every marker with 150 px padding; with one marker the bounds shrink
        // to a point, and the 16 zoom cap set in onMapReady limits how far in the camera goes.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker driverMarker : (Collection<Marker>) this.markers.values()) {
            builder.include(driverMarker.getPosition());
        }
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
        this.studentsUrl = this.schoolDomain + "/php/getstudentsdriver.php?userid=";
        String requestUrl;
        try {
            getApplication();
            // The random code is added as a query value to each request.
            String random = AppVariables.randomCode();
            // Only the username is URL-encoded; the driver id, initial and password go in as they
            // are, so driverId, schoolUsername, username and userPass must be non-null.
            requestUrl = this.studentsUrl + this.driverId.toString() + "&random=" + random.toString().trim() + "&initial="
                    + this.schoolUsername.toString().trim() + "&username="
                    + URLEncoder.encode(this.username.toString().trim(), "UTF-8") + "&userpass=" + this.userPass.trim()
                    + "&status=";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the UTF-8 encoding step throws, the request is built with a null URL.
            requestUrl = null;
        }
        // Success goes to DisplayResponseListener and failure to DisplayActivityErrorToast; each
        // call creates a new request queue.
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(requestUrl, new DisplayResponseListener(this), new DisplayActivityErrorToast(this));
        com.android.volley.toolbox.Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Returns the whole response body as one string, with the line breaks removed.
     */
    static String downloadUrl(String str) throws IOException {
        String data = "";
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            httpURLConnection.connect();
            inputStream = httpURLConnection.getInputStream();
            // Decodes with the platform default charset.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer stringBuffer = new StringBuffer();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuffer.append(readLine);
            }
            data = stringBuffer.toString();
            Log.d("downloadUrl", data.toString());
            bufferedReader.close();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return data;
    }

    /**
     * Reads the first element of the "result" array; phone, description and phoneteacher must all
     * exist, because a missing key throws a JSONException that is caught after the earlier fields
     * were already assigned.
     */
    void parseDriverInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONArray("result").getJSONObject(0);
            this.phone = jsonObject.getString("phone");
            this.description = jsonObject.getString("description");
            this.teacherPhone = jsonObject.getString("phoneteacher");
            // carColorText must already be bound, which showDriverDialog does.
            this.carColorText.setText(this.description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String randomCode() {
        // nextInt(999999) yields 0 to 999998, zero-padded to six digits; for example 42 becomes
        // "000042".
        return String.format("%06d", new Random().nextInt(999999));
    }

    void listenForDriverLocations() {
        // Listens to the children of the database node named by schoolUsername; onDestroy removes
        // this same listener instance.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference(this.schoolUsername).addChildEventListener(this.driverListener);
    }

    void estimateArrivalTime(String response) {
        // parseJSON fills the static CalendarNotesData arrays that the rest of this method indexes
        // in parallel.
        new CalendarNotesData(response).parseJSON();
        new BusStatusAdapter(this, CalendarNotesData.studentId, CalendarNotesData.studentId, CalendarNotesData.routeClassName, CalendarNotesData.routeClassName,
                CalendarNotesData.parentId, CalendarNotesData.deliveryLatitude, CalendarNotesData.deliveryLongitude, CalendarNotesData.deliveryAddress,
                CalendarNotesData.studentName, CalendarNotesData.image, CalendarNotesData.status);
        // visited holds boxed indices; contains(j) autoboxes j, so the lookups match.
        ArrayList visited = new ArrayList();
        ArrayList durations = new ArrayList();
        Location stopLocation = new Location("locationB");
        Location currentLocation = new Location("locationA");
        currentLocation.setLatitude(this.destLat);
        currentLocation.setLongitude(this.destLng);
        // Kept outside the outer loop, so a pass that finds no candidate leaves the previous,
        // already-visited index here, and the check at the end of the pass adds nothing.
        int nearestIndex = -1;
        // Repeatedly go to the nearest unvisited stop until the requested stop is reached
        for (int i = 0; i < CalendarNotesData.studentId.length; i++) {
            // -1 means no candidate has been found yet in this pass.
            float shortest = -1.0F;
            for (int j = 0; j < CalendarNotesData.studentId.length; j++) {
                // A stop is a candidate only if it has the wanted status and has not been visited.
                if (CalendarNotesData.status[j].equals(this.statusFilter) && !visited.contains(j)) {
                    stopLocation.setLatitude(Double.parseDouble(CalendarNotesData.deliveryLatitude[j]));
                    stopLocation.setLongitude(Double.parseDouble(CalendarNotesData.deliveryLongitude[j]));
                    float distance = currentLocation.distanceTo(stopLocation);
                    if (shortest == -1.0F || distance < shortest) {
                        // 13.8889 m/s is about 50 km/h
                        this.etaSeconds = (float) (distance / 13.8889);
                        nearestIndex = j;
                        shortest = distance;
                    }
                }
            }
            // For example, stops A at 500 m and B at 1200 m from the driver: A is taken first with
            // a leg of about 36 s, and the next pass measures from A.
            if (nearestIndex != -1 && !visited.contains(nearestIndex)) {
                visited.add(Integer.valueOf(nearestIndex));
                durations.add(Float.valueOf(this.etaSeconds));
                currentLocation.setLatitude(Double.parseDouble(CalendarNotesData.deliveryLatitude[nearestIndex]));
                currentLocation.setLongitude(Double.parseDouble(CalendarNotesData.deliveryLongitude[nearestIndex]));
                // The walk stops at the target only if name, latitude string and longitude string
                // all match; otherwise every matching stop is visited and counted.
                if (CalendarNotesData.studentName[nearestIndex].equals(this.stopName)
                        && CalendarNotesData.deliveryLatitude[nearestIndex].equals(this.deliveryLat)
                        && CalendarNotesData.deliveryLongitude[nearestIndex].equals(this.deliveryLng)) {
                    break;
                }
            }
        }
        // With no legs the loop does not run and timeText keeps its old text.
        Float total = 0.0F;
        for (int i = 0; i < durations.size(); i++) {
            total = total + (Float) durations.get(i);
            this.timeText.setText(total.toString());
            formatDuration(this.etaSeconds);
            // Adds 360 s per stop; for example, legs of 36 s and 72 s total 108 + 720 = 828, shown
            // as "within 0 Hour 13 Minute 48 Seconds ". Each pass overwrites the text, so the last
            // pass shows the full sum.
            this.timeText.setText("within " + formatDuration(total + durations.size() * 360));
        }
    }

    /**
     * True if any network of type WIFI or MOBILE reports connected; other types are ignored.
     */
    private boolean isNetworkAvailable() {
        boolean isAvailable = false;
        boolean isMobileAvailable = false;
        for (NetworkInfo networkInfo : ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI") && networkInfo.isConnected()) {
                isAvailable = true;
            }
            if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE") && networkInfo.isConnected()) {
                isMobileAvailable = true;
            }
        }
        return isAvailable || isMobileAvailable;
    }

    void hideProgress() {
        // progressDialog is created in onCreate, so these helpers must run after it.
        this.progressDialog.dismiss();
    }

    void showProgress() {
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.progressDialog.show();
    }

    /**
     * Asks for high-accuracy fixes every second, and at most every half second; the fixes go to
     * locationCallback, which onDestroy removes.
     */
    void requestLocationUpdates() {
        LocationRequest request = new LocationRequest();
        request.setInterval(1000L);
        request.setFastestInterval(500L);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(this);
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            client.requestLocationUpdates(request, this.locationCallback, null);
            return;
        }
        // Without fine-location permission this only asks for it, with request code 2161, and
        // registers nothing.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 2161);
    }

    void signIn() {
        String loginEmail = this.email;
        String loginPassword = this.password;
        // Signs in with the email and password fields; the result goes to FirebaseAuthListener.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(loginEmail, loginPassword).addOnCompleteListener(new FirebaseAuthListener(this));
    }

    /**
     * Parses the responseJson field, not the argument; str only selects the mode, and all three
     * lists are replaced on each call.
     */
    protected final void parseClasses(String str) {
        try {
            this.resultArray = new JSONObject(this.responseJson).getJSONArray("result");
            this.matchingClasses = new ArrayList();
            this.classNames = new ArrayList();
            this.classMaps = new ArrayList();
            for (int i = 0; i < this.resultArray.length(); i++) {
                String string = this.resultArray.getJSONObject(i).getString("classname");
                if (str.equals("drivernumber")) {
                    string.toString();
                } else if (str.equals("adminnumber")) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("classname", string);
                    this.classMaps.add(hashMap);
                    this.classNames.add(string);
                } else if (str.equals("companynumber") || str.equals("companynumberwithoutwhats")) {
                    string.toString();
                } else {
                    // Any other mode keeps only the class names equal to driverName.
                    HashMap hashMap2 = new HashMap();
                    hashMap2.put("classname", string);
                    if (string.equals(this.driverName)) {
                        this.matchingClasses.add(string);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        // Needs the "justdisplay" extra, since displayMode is null when the intent has no extras;
        // any other mode leaves the map unused.
        if (this.displayMode.equals("justdisplay")) {
            this.googleMap = map;
            // Caps zoom so that fitting a single marker does not zoom in fully.
            this.googleMap.setMaxZoomPreference(16.0f);
            if (isNetworkAvailable()) {
                url = this.schoolDomain + "/php/getmaps.php";
                getApplication();
                String randomCode = AppVariables.randomCode();
                Object[] objArr = new Object[2];
                objArr[0] = this.schoolUsername.trim();
                objArr[1] = randomCode.trim();
                // Passes only the query part; url holds the getmaps.php address set just above.
                new MapsStatusCheckTask(this).execute(new String[]{String.format("?initial=%s&random=%s", objArr)});
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            new EditText(this);
            // Every language other than "English" gets the Arabic message.
            if (this.language.equals("English")) {
                builder.setMessage("Check your Internet Connection and try again");
            } else {
                builder.setMessage("تأكد من اتصالك في الانترنت");
            }
            builder.setTitle("Internet Connection");
            builder.setPositiveButton("Ok", new EmptyDialogClickListener(this));
            builder.show();
        }
    }

    public void contact(View view) {
        // Setting contactMode to 1 makes updateDriverMarker rebind timeText for this driver.
        this.contactMode = 1;
        showDriverDialog(this.driverName);
    }

    public void go(View view) {
    }

    public void home(View view) {
        // Chooses the home activity from the role stored at "userrole".
        String string = this.prefs.getString("userrole", "");
        startActivity(string.equals("parent") ? new Intent(this, ParentActivity.class)
                : string.equals("teacher") ? new Intent(this, TeacherActivity.class)
                : string.equals("driver") ? new Intent(this, DriverActivity.class)
                : string.equals("manager") ? new Intent(this, ManagerActivity.class) : null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_display);
        this.contactMode = 0;
        this.dialog = new Dialog(this);
        Boolean.valueOf(false);
        // Every school setting below comes from the private "MyPref" preferences.
        this.prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        this.prefs.edit();
        this.schoolDomain = this.prefs.getString("schooldomain", "");
        this.prefs.getString("userid", "");
        this.schoolExt = this.prefs.getString("schoolext", "");
        this.username = this.prefs.getString("username", "");
        this.userPass = this.prefs.getString("userpass", "");
        this.language = ((AppVariables) getApplication()).getLanguage().toString();
        this.schoolUsername = this.prefs.getString("schoolusername", "");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extras carry the display mode, the driver, and the target stop with its status
            // filter.
            this.displayMode = extras.getString("justdisplay");
            this.driverId = extras.getString("driverid");
            this.driverName = extras != null ? extras.getString("drivername") : "no driver";
            this.stopName = extras.getString("stnamefromextra");
            this.deliveryLat = extras.getString("dellatfromextra");
            this.deliveryLng = extras.getString("dellongfromextra");
            this.statusFilter = extras.getString("statusfromextra");
        }
        this.progressDialog = new ProgressDialog(this, R.style.CustomDialog);
        // With no school domain it opens WelcomeActivity; finish does not end this method, so the
        // lines below still run.
        if (this.schoolDomain == null || this.schoolDomain.isEmpty()) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        } else {
            url = this.schoolDomain + "/php/sendacarmaps.php";
        }
        url = this.schoolDomain + "/php/sendacarmaps.php";
        this.matchingClasses = new ArrayList();
        // Starts the driver phone-number fetch in the "drivers" mode.
        new PhoneNumberFetchTask(this, "drivers").execute(new String[0]);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        this.actionButton = (Button) findViewById(R.id.bu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the exact callback and listener instances registered earlier, which is why both
        // are final fields.
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(this.locationCallback);
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference(this.schoolUsername).removeEventListener(this.driverListener);
    }

    public final void showDriverDialog(String str) {
        String encodedId;
        this.selectedDriver = str;
        try {
            // If encoding fails, the id becomes the empty string.
            encodedId = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedId = "";
        }
        str = this.schoolDomain + "/php/getdrivercarandphone.php?id=";
        String randomCode = randomCode();
        // replaceAll affects the whole URL, so a space inside schoolDomain or schoolUsername
        // becomes %20; for example "a b" becomes "a%20b".
        String requestUrl = (str + encodedId + "&initial=" + this.schoolUsername.trim() + "&prandom=" + randomCode.trim()).replaceAll(" ", "%20");
        // The reply goes to DisplayStringCallback and errors to DisplayErrorMessageToast.
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(requestUrl, new DisplayStringCallback(this), new DisplayErrorMessageToast(this));
        com.android.volley.toolbox.Volley.newRequestQueue(this).add(stringRequest);
        // Fetches the driver image for selectedDriver, which is set at the top of this method.
        new DriverImageFetchTask(this).execute(new String[]{this.selectedDriver});
        // The layout is set again on each call, so timeText, carColorText and the other view
        // fields now point at fresh views that later callbacks write into.
        this.dialog.setContentView(R.layout.driverdialog);
        this.dialog.setCancelable(true);
        this.timeText = (TextView) this.dialog.findViewById(R.id.ti);
        this.driverNameText = (TextView) this.dialog.findViewById(R.id.driverName);
        this.driverNameText.setText(this.driverName);
        this.carColorText = (TextView) this.dialog.findViewById(R.id.carcolor);
        // Shows the description left from an earlier reply, until the new reply replaces it.
        this.carColorText.setText(this.description);
        this.userImage = (ImageView) this.dialog.findViewById(R.id.userimage);
        this.callButton = (Button) this.dialog.findViewById(R.id.call);
        this.callButton.setOnClickListener(new CallButtonListener(this));
        this.cancelButton = (Button) this.dialog.findViewById(R.id.cancle);
        this.cancelButton.setOnClickListener(new CallClickListener(this));
        // Shown at the bottom of the screen; back or a tap outside closes it.
        this.dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.show();
    }
}
