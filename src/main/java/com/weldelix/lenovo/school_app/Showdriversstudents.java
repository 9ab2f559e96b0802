/*
 * Shows a school's drivers and students on a Google map and lets the user open a contact dialog
 * for a driver. onCreate reads the session from the "MyPref" preferences and the launching intent,
 * starts NumberDataTask for "drivers" and asks for the map. Once the map is ready, onMapReady
 * loads map data, but only in "justdisplay" mode. updateDriverLocation takes one Firebase snapshot
 * of a driver's lat and lng, keeps one bus marker per child key, requests directions from the
 * origin to that driver and refits the camera. showStudentLocations draws student pickup and
 * delivery points, and onDestroy releases the location callback and Firebase listener.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.paper.school_app.R;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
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
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own OnMapReadyCallback: onCreate passes this to getMapAsync, so googleMap is only
 * set once onMapReady has run in "justdisplay" mode.
 */
public class Showdriversstudents extends android.support.v7.app.AppCompatActivity implements com.google.android.gms.maps.OnMapReadyCallback {
    Location currentLocation;
    private List classNames;
    private ArrayList classMaps;
    Dialog dialog;
    /**
     * Taken from the "justdisplay" intent extra; onMapReady sets up the map only when it equals
     * "justdisplay".
     */
    private String displayMode;
    String driverId;
    String studentName;
    String driverName;
    String origin;
    String distance;
    String selectedCompany;
    String storedUsername;
    String storedPassword;
    /**
     * Raised in updateDriverLocation only for the contacted driver, and only after contact() has
     * set contactFlag.
     */
    int timeCounter;
    String phone = "";
    String carDescription = "";
    Button bottomButton;
    String firebasePassword;
    String firebaseEmail;
    private TextView driverNameText;
    TextView carColorText;
    TextView timeText;
    ImageView userImage;
    private Button callButton;
    private Button hideButton;
    /**
     * Set to 0 in onCreate and to 1 by contact(); updateDriverLocation acts on the contacted
     * driver only when it is 1.
     */
    int contactFlag;
    String schoolUsername;
    /**
     * Static, so every instance of this screen shares it; onCreate points it at sendacarmaps.php
     * and onMapReady replaces it with getmaps.php.
     */
    static String mapsUrl;
    GoogleMap googleMap;
    String googleApiKey;
    double driverLat;
    double driverLng;
    private JSONArray resultArray = null;
    private boolean isLoaded = false;
    /**
     * Maps each Firebase child key to that driver's bus Marker; its values set the camera bounds
     * in updateDriverLocation.
     */
    HashMap markerMap = new HashMap();
    private SharedPreferences prefs;
    String schoolDomain;
    String schoolExt;
    String jsonResult;
    String userPass;
    double originLat;
    double originLng;
    static final String CLASS_TAG = "Showdriversstudents";
    com.google.android.gms.maps.model.Marker marker;
    com.google.android.gms.maps.model.Marker startMarker;
    ProgressDialog progressDialog;
    String requestUrl;
    String duration;
    String selectedDriver;
    String username;
    /**
     * Latest duration and Location per driver key; LinkedHashMap keeps the order in which drivers
     * first reported, and a later put for the same key replaces the value in place.
     */
    LinkedHashMap driverDurations = new LinkedHashMap();
    LinkedHashMap driverLocations = new LinkedHashMap();
    String language;
    String teacherPhone;
    List matchedNames;
    // this screen's own location updates and bus positions, released when it is destroyed
    private final LocationUpdateCallback4 locationCallback = new LocationUpdateCallback4(this);
    private final DatabaseChildListener driverListener = new DatabaseChildListener(this);

    public Showdriversstudents() {
        new LatLng(28.6139, 77.209);
        new LatLng(30.7333, 76.7794);
    }

    /**
     * Parses the "result" array held in jsonResult and sorts class names by numberType.
     * "adminnumber" adds each name to classNames and, as a one-entry map, to classMaps; a type
     * other than the four named adds only names equal to driverName to matchedNames. The three
     * lists are replaced before the loop, so a JSONException part way through leaves the entries
     * read up to that point.
     */
    protected final void filterClasses(String numberType) {
        try {


            JSONObject jsonObject = new JSONObject(jsonResult);
            resultArray = jsonObject.getJSONArray("result");
            matchedNames = new ArrayList();
            classNames = new ArrayList();
            classMaps = new ArrayList();

            for (int i = 0; i < resultArray.length(); i++) {

                JSONObject jsonObject1 = resultArray.getJSONObject(i);
                String name = jsonObject1.getString("classname");


                if (numberType.equals("companynumber") || numberType.equals("companynumberwithoutwhats")) {
                    String whats = name.toString();
                } else if (numberType.equals("adminnumber")) {
                    Map maps = new HashMap();
                    maps.put("classname", name);
                    classMaps.add(maps);
                    classNames.add(name);
                } else if (numberType.equals("drivernumber")) {
                    String whats = name.toString();
                } else {
                    Map maps = new HashMap();
                    maps.put("classname", name);
                    if (name.equals(driverName)) {
                        matchedNames.add(name);
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Starts two requests for the given driver id, then fills and shows the shared dialog at the
     * bottom of the screen. The car text shows whatever carDescription holds now; showDriverCar
     * later writes the fetched description into carColorText, which is bound here, so the view
     * lookups must stay after setContentView.
     */
    public final void showDriverDialog(String id) {

        selectedDriver = id;

        String encodedID = "";
        try {
            // With UTF-8 this exception is not expected; if it occurred, the id would be sent
            // empty.
            encodedID = URLEncoder.encode(id, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = schoolDomain + "/php/getdrivercarandphone.php?id=";
        String prandom = generateCode();
        // prandom is a fresh six-digit code from generateCode on each call; URLEncoder has already
        // turned spaces in the id into "+", e.g. "Ali Bus" becomes "Ali+Bus".
        url += encodedID + "&initial=" + schoolUsername.trim() + "&prandom=" + prandom.trim();
        // Catches spaces left in schoolDomain, which is not trimmed, or inside schoolUsername,
        // whose trim only removes spaces at the ends.
        url = url.replaceAll(" ", "%20");

        com.android.volley.toolbox.StringRequest TestRequest = new com.android.volley.toolbox.StringRequest(url,
                new ResponseListener(this),
                new ErrorListener(this)
        );
        // A new Volley queue is made on each call; the reply goes to ResponseListener and failures
        // go to ErrorListener.
        com.android.volley.toolbox.Volley.newRequestQueue(this).add(TestRequest);


        // Runs alongside the Volley request, keyed by the same selectedDriver.
        DriverBitmapTask imageTask = new DriverBitmapTask(this);
        imageTask.execute(new String[]{selectedDriver});
        dialog.setContentView(R.layout.driverdialog);
        dialog.setCancelable(true);
        timeText = (TextView) dialog.findViewById(R.id.ti);
        driverNameText = (TextView) dialog.findViewById(R.id.driverName);
        // Shows driverName from the intent, not the id passed in; contact() passes driverName as
        // the id, so both agree there.
        driverNameText.setText(driverName);
        carColorText = (TextView) dialog.findViewById(R.id.carcolor);
        carColorText.setText(carDescription);
        userImage = (ImageView) dialog.findViewById(R.id.userimage);
        callButton = (Button) dialog.findViewById(R.id.call);
        callButton.setOnClickListener(new PhoneCallListener(this));
        hideButton = (Button) dialog.findViewById(R.id.cancle);
        hideButton.setOnClickListener(new AltPhoneCallListener(this));


        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Splits whole seconds into hour, minute and second parts, and the cast drops any fraction:
     * 3725.9 becomes 3725, giving "1 Hour 2 Minute 5 Seconds ". Whole days are subtracted from the
     * hours and not printed, so 90000 seconds (25 h) reads "1 Hour 0 Minute 0 Seconds ".
     */
    private static String formatDuration(float sec) {

        TimeUnit tUnit = TimeUnit.SECONDS;
        long longVal = (long) sec;
        int day = (int) tUnit.toDays(longVal);
        long hours = TimeUnit.SECONDS.toHours(longVal) - (day * 24);
        long minute = TimeUnit.SECONDS.toMinutes(longVal) - (TimeUnit.SECONDS.toHours(longVal) * 60);
        long second = TimeUnit.SECONDS.toSeconds(longVal) - (TimeUnit.SECONDS.toMinutes(longVal) * 60);

        return hours + " Hour " + minute + " Minute " + second + " Seconds ";

    }

    /**
     * Reads the whole body of a GET to strUrl and joins its lines with no separator. Any failure
     * while connecting or reading is logged and returns an empty string, because data is set only
     * after the read loop; only closing the stream in finally can pass an IOException to the
     * caller.
     */
    static String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            Log.d("downloadUrl", data.toString());
            br.close();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }

    /**
     * Expects a snapshot whose value is a map with "lat" and "lng". Its key is compared with
     * driverName and also keys markerMap, driverDurations and driverLocations.
     */
    void updateDriverLocation(com.google.firebase.database.DataSnapshot dataSnapshot) {
        String key = dataSnapshot.getKey();
        HashMap value = (HashMap) dataSnapshot.getValue();
        // Values are parsed from their string form, so numbers and numeric strings both work; a
        // missing field throws NullPointerException on toString().
        driverLat = Double.parseDouble(value.get("lat").toString());
        driverLng = Double.parseDouble(value.get("lng").toString());
        LatLng driverPosition = new LatLng(driverLat, driverLng);
        Location location = new Location("address");
        location.setLatitude(driverLat);
        location.setLongitude(driverLng);
        new LatLng(originLat, originLng);

        String strOrigin = "origin=" + originLat + "," + originLng;
        String strDest = "destination=" + driverLat + "," + driverLng;
        // The base address is passed through AppVariables.host first; sensor=false and the API key
        // follow as plain query parameters.
        String parameters = strOrigin + "&" + strDest + "&sensor=false&key=" + googleApiKey;
        String url = AppVariables.host("https://maps.googleapis.com/maps/api/directions/json?") + parameters;
        // the API key is masked in the log
        Log.d("onMapClick", url.replace("key=" + googleApiKey, "key=***"));
        // The task runs asynchronously, so the duration read below cannot come from this request
        // yet.
        new DirectionsFetchTask(this).execute(new String[]{url});

        Location originLocation = new Location("address");
        originLocation.setLatitude(originLat);
        originLocation.setLongitude(originLng);
        Location driverLocation = new Location("driver");
        driverLocation.setLatitude(driverLat);
        driverLocation.setLongitude(driverLng);
        // Nothing is recorded until duration holds a non-empty value; both maps are then updated
        // together for this key.
        if (duration != null && !duration.isEmpty()) {
            driverDurations.put(key, duration);
            driverLocations.put(key, driverLocation);
            // Only the contacted driver, after contact() set the flag and opened the dialog for
            // driverName, rebinds timeText from the dialog and counts the update.
            if (key.equals(driverName) && contactFlag == 1) {
                timeText = (TextView) dialog.findViewById(R.id.ti);
                timeCounter++;
            }
        }

        // one marker per driver, moved on every update
        if (!markerMap.containsKey(key)) {
            markerMap.put(key, googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().title(key).position(driverPosition)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.schoolbusmaps))));
        } else {
            ((com.google.android.gms.maps.model.Marker) markerMap.get(key)).setPosition(driverPosition);
        }
        // The bounds cover every marker so far, so each update refits the camera to all drivers
        // with 150 px padding; with one driver, the bounds are a single point.
        com.google.android.gms.maps.model.LatLngBounds.Builder boundsBuilder = new com.google.android.gms.maps.model.LatLngBounds.Builder();
        for (com.google.android.gms.maps.model.Marker driverMarker
                : (Collection<com.google.android.gms.maps.model.Marker>) markerMap.values()) {
            boundsBuilder.include(driverMarker.getPosition());
        }
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 150));
    }

    /**
     * Reads phone, description and phoneteacher from the first "result" element, and every failure
     * is only logged. An empty array throws before any field changes; a missing key stops at that
     * key with the earlier fields already replaced.
     */
    void showDriverCar(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONArray("result").getJSONObject(0);
            phone = jsonObject.getString("phone");
            carDescription = jsonObject.getString("description");
            teacherPhone = jsonObject.getString("phoneteacher");
            // carColorText is bound in showDriverDialog, so this expects the dialog to have been
            // set up first.
            carColorText.setText(carDescription);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens under the Firebase node named by schoolUsername; onDestroy removes the same
     * driverListener instance from the same path.
     */
    void listenDriverLocations() {
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference(schoolUsername).addChildEventListener(driverListener);
    }

    // six-digit random code sent with requests
    public static String generateCode() {
        // nextInt(999999) yields 0 to 999998, padded to six digits, e.g. 42 gives "000042".
        return String.format("%06d", new Random().nextInt(999999));
    }

    /**
     * Parses the student list into CalendarNotesData's static arrays, which the loop indexes in
     * parallel by student. It then adds a delivery marker and a pickup marker for each student and
     * fits the camera to all of them.
     */
    void showStudentLocations(String json) {
        new CalendarNotesData(json).parseJSON();
        new BusStatusAdapter(this, CalendarNotesData.studentId, CalendarNotesData.studentId,
                CalendarNotesData.pickupLatitude, CalendarNotesData.pickupLongitude, CalendarNotesData.parentId,
                CalendarNotesData.deliveryLatitude, CalendarNotesData.deliveryLongitude, CalendarNotesData.image,
                CalendarNotesData.studentName, CalendarNotesData.routeClassName, CalendarNotesData.status);
        new ArrayList();
        ArrayList durations = new ArrayList();
        new Location("locationB");
        Location locationA = new Location("locationA");
        locationA.setLatitude(driverLat);
        locationA.setLongitude(driverLng);
        com.google.android.gms.maps.model.LatLngBounds.Builder boundsBuilder = new com.google.android.gms.maps.model.LatLngBounds.Builder();
        for (int i = 0; i < CalendarNotesData.studentId.length; i++) {
            String snippet;
            // A status is a code, optionally followed by "_" and a second code. The second part
            // becomes the snippet with two codes made readable, e.g. "atschool_athome" gives "At
            // Home"; a status with no "_" gives a single space.
            if (CalendarNotesData.status[i].split("_").length > 1) {
                snippet = CalendarNotesData.status[i].split("_")[1].replace("athome", "At Home")
                        .replace("atbusfromhome", "At Bus to School");
            } else {
                snippet = " ";
            }
            // The part before "_" picks the label in the current language; an unknown code leaves
            // the label empty.
            String status = CalendarNotesData.status[i].split("_")[0];
            String statusText = "";
            if (language.equals("Arabic")) {
                // In the Arabic branch this check stands apart from the chain below, which cannot
                // also match "atbustohome", so only one label is still chosen.
                if (status.equals("atbustohome")) {
                    statusText = "في الباص للبيت";
                }
                if (status.equals("atbusfromhome")) {
                    statusText = "في الباص للمدرسة";
                } else if (status.equals("athome")) {
                    statusText = "في المنزل";
                } else if (status.equals("atschool")) {
                    statusText = "في المدرسه";
                } else if (status.equals("absent")) {
                    statusText = "غائب";
                }
            } else if (status.equals("atbustohome")) {
                statusText = "At Bus To Home";
            } else if (status.equals("atbusfromhome")) {
                statusText = "At Bus From Home";
            } else if (status.equals("athome")) {
                statusText = "At Home";
            } else if (status.equals("atschool")) {
                statusText = "At School";
            } else if (status.equals("absent")) {
                statusText = "Absent";
            }
            // The delivery title uses the translated label, while the pickup marker below shows
            // the raw status code.
            startMarker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                    .title("Delivery Location \n" + CalendarNotesData.studentName[i] + " " + statusText).snippet(snippet)
                    .position(new LatLng(Double.parseDouble(CalendarNotesData.deliveryLatitude[i]),
                            Double.parseDouble(CalendarNotesData.deliveryLongitude[i]))));
            boundsBuilder.include(startMarker.getPosition());
            startMarker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                    .title("Pickup Location \n" + CalendarNotesData.studentName[i] + " "
                            + CalendarNotesData.status[i].split("_")[0]).snippet(snippet)
                    .position(new LatLng(Double.parseDouble(CalendarNotesData.pickupLatitude[i]),
                            Double.parseDouble(CalendarNotesData.pickupLongitude[i]))));
            boundsBuilder.include(startMarker.getPosition());
        }
        // With no students, nothing is included and build() throws IllegalStateException.
        LatLngBounds bounds = boundsBuilder.build();
        Float totalDuration = 0.0F;
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Padding is a tenth of the screen width, e.g. 108 px on a 1080 px display; passing the
        // screen size lets the camera move before the map view is laid out.
        int padding = (int) (width * 0.1);
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
        for (int i = 0; i < durations.size(); i++) {
            totalDuration = totalDuration + (Float) durations.get(i);
            timeText.setText(totalDuration.toString());
            formatDuration(0.0F);
            if (language.equals("English")) {
                timeText.setText(" within " + formatDuration(durations.size() * 300 + 0.0F));
            } else {
                timeText.setText(" خلال " + formatDuration(durations.size() * 300 + 0.0F));
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }




    /**
     * Returns true if any network whose type name is WIFI or MOBILE, in any case, is connected;
     * other types such as Ethernet are not counted.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] infoAvailableNetworks = cm.getAllNetworkInfo();
        boolean internetConnectionAvailable = false;
        for (NetworkInfo network : infoAvailableNetworks) {
            if (network.getTypeName().equalsIgnoreCase("WIFI")) if (network.isConnected()) internetConnectionAvailable = true;
            if (network.getTypeName().equalsIgnoreCase("MOBILE")) if (network.isConnected()) internetConnectionAvailable = true;
        }
        return internetConnectionAvailable;
    }

    void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Both this and hideProgress act on the one progressDialog built in onCreate with the
     * CustomDialog style.
     */
    void showProgress() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    /**
     * With fine location granted, starts fused location updates to locationCallback and fetches
     * the students for driverId. Otherwise it only asks for the permission under request code 2161
     * and fetches nothing on this call.
     */
    void requestDriverUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        // Updates are asked for every second and accepted as often as every half second, at high
        // accuracy.
        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(500L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        com.google.android.gms.location.FusedLocationProviderClient locationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this);
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // A null looper delivers updates on the calling thread's looper; onDestroy removes
            // this same callback.
            locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
            requestUrl = schoolDomain + "/php/getstudentsdriverfull.php?userid=";
            String url;
            try {
                String random = ((AppVariables) getApplication()).randomCode();
                // Only username and studentName are URL-encoded; the other parts are trimmed and
                // sent as they are, and status is sent empty.
                url = requestUrl + driverId.toString() + "&random=" + random.toString().trim()
                        + "&initial=" + schoolUsername.toString().trim() + "&username="
                        + URLEncoder.encode(username.toString().trim(), "UTF-8") + "&userpass="
                        + userPass.trim() + "&studentname="
                        + URLEncoder.encode(studentName.toString().trim(), "UTF-8") + "&status=";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                url = null;
            }
            com.android.volley.toolbox.StringRequest studentsRequest = new com.android.volley.toolbox.StringRequest(url,
                    new DriversStudentsSuccessCallback(this), new DriversStudentsErrorCallback(this));
            com.android.volley.toolbox.Volley.newRequestQueue(this).add(studentsRequest);
            return;
        }
        android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 2161);
    }

    /**
     * Uses firebaseEmail and firebasePassword as they stand at the moment of the call; the outcome
     * goes to FirebaseAuthListener3.
     */
    void signInFirebase() {
        String email = firebaseEmail;
        String password = firebasePassword;
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnCompleteListener(new FirebaseAuthListener3(this));
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // Any other mode leaves googleMap unset, so code that draws markers needs this branch to
        // have run.
        if (displayMode.equals("justdisplay")) {
            this.googleMap = googleMap;
            // Caps zoom at 16, so fitting bounds around one point or a few close points does not
            // zoom in further.
            this.googleMap.setMaxZoomPreference(16.0F);
            this.googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(Showdriversstudents.this));
            if (isNetworkAvailable()) {

                mapsUrl = schoolDomain + "/php/getmaps.php";
                String code = ((AppVariables) getApplication()).randomCode();
                // initial and a fresh code from AppVariables.randomCode form the query suffix
                // handed to MapsStatusTask2.
                String suffix = "?initial=" + schoolUsername.trim() + "&random=" + code.trim();
                MapsStatusTask2 statusTask = new MapsStatusTask2(Showdriversstudents.this);
                statusTask.execute(new String[]{suffix});


            } else {
                String title;
                AlertDialog.Builder alert = new AlertDialog.Builder(Showdriversstudents.this);
                EditText alertText = new EditText(Showdriversstudents.this);
                String message;
                if (this.language.equals("English")) {
                    message = "Check your Internet Connection and try again";
                } else {
                    message = "تأكد من اتصالك في الانترنت";
                }
                alert.setMessage(message);

                // Only the message is translated; the title and the button stay in English.
                title = "Internet Connection";

                alert.setTitle(title);

                alert.setPositiveButton("Ok", new DialogNoOpListener(this));
                alert.show();
            }
        }

    }

    /**
     * Sets contactFlag so updateDriverLocation tracks driverName, then opens the dialog with
     * driverName as the id.
     */
    public void contact(View view) {
        this.contactFlag = 1;
        showDriverDialog(driverName);
    }

    /**
     * Opens the home screen for the "userrole" stored in preferences; an empty or unknown role
     * starts nothing and leaves this screen open.
     */
    public void home(View view) {
        Intent intent;
        String userrole = prefs.getString("userrole", "");
        if (userrole.equals("parent")) {
            intent = new Intent(this, ParentActivity.class);
            startActivity(intent);
        } else if (userrole.equals("teacher")) {
            intent = new Intent(this, TeacherActivity.class);
            startActivity(intent);
        } else if (userrole.equals("driver")) {
            intent = new Intent(this, DriverActivity.class);
            startActivity(intent);
        } else if (userrole.equals("manager")) {
            intent = new Intent(this, ManagerActivity.class);
            startActivity(intent);
        }
    }

    public void go(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showdriversstudents);
        // Reset so updateDriverLocation ignores the driver until contact() is used.
        this.contactFlag = 0;

        dialog = new Dialog(this);
        Boolean button = false;
        // All session values come from the app-wide "MyPref" file; missing keys read as empty
        // strings.
        prefs = this.getApplicationContext().getSharedPreferences(
                "MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        this.schoolDomain = prefs.getString("schooldomain", "");


        prefs.getString("userid", "");
        this.schoolExt = prefs.getString("schoolext", "");

        username = prefs.getString("username", "");
        userPass = prefs.getString("userpass", "");
        this.language = ((AppVariables) getApplication()).getLanguage().toString();
        this.schoolUsername = prefs.getString("schoolusername", "");
        Bundle extras = getIntent().getExtras();
        // Without extras, displayMode, driverId, studentName and driverName stay null.
        if (extras != null) {
            this.displayMode = extras.getString("justdisplay");
            this.driverId = extras.getString("driverid");
            this.studentName = extras.getString("studentname");
            this.driverName = extras.getString("drivername");
        }

        bottomButton = (Button) findViewById(R.id.bu);
        bottomButton.setVisibility(View.INVISIBLE);
        progressDialog = new ProgressDialog(this, R.style.CustomDialog);

        // With no stored domain, the home screen for the role is started, but this method still
        // goes on to set up the map.
        if (this.schoolDomain == null || this.schoolDomain.isEmpty()) {
            home(bottomButton);
        } else {

            mapsUrl = schoolDomain + "/php/sendacarmaps.php";
        }
        mapsUrl = schoolDomain + "/php/sendacarmaps.php";
        matchedNames = new ArrayList();
        String classType = "drivers";
        NumberDataTask numberTask = new NumberDataTask(Showdriversstudents.this, classType);
        numberTask.execute();

        SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
        // onMapReady receives the map later; until then googleMap is null.
        mapFragment.getMapAsync(this);

        bottomButton = (Button) findViewById(R.id.bu);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference(schoolUsername).removeEventListener(driverListener);
    }


}
