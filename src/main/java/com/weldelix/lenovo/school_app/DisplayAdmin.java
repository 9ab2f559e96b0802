/*
 * Shows school bus drivers on a Google map for one school and estimates how long a driver needs
 * for the remaining student stops. onCreate reads the school settings from shared preferences and
 * the intent extras, then requests the map, and onMapReady starts loading map data only in the
 * "justdisplay" mode. Each driver location update moves that driver's marker, refits the camera
 * around all markers, starts a directions request and requests the student list of the intent's
 * driver. showEstimatedTime turns a student list into a greedy nearest-stop route time, and
 * showDriverDialog fills a reused bottom dialog with a driver's details. The Firebase listener and
 * location callback are fields so onDestroy can remove the same objects.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.LocationRequest;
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

public class DisplayAdmin extends android.support.v7.app.AppCompatActivity implements OnMapReadyCallback  {

    /**
     * Raw JSON that loadClassNames parses; it must hold a "result" array before that method is
     * called.
     */
    String         jsonText;
    String         password;

    String         storedUsername;
    String         distance;
    String         companyName;
    String         storedPassword;
    /**
     * Mode flag from the intent extra "justdisplay"; onMapReady does its work only when it equals
     * "justdisplay".
     */
    private String justDisplay;


    /**
     * Rebuilt on every loadClassNames call and filled only for the "adminnumber" choice, as is
     * adminNumbers.
     */
    private ArrayList classNameMaps;

    /**
     * Class names equal to driverName, collected by loadClassNames for choices other than the
     * driver, admin and company ones.
     */
    List           matchingClasses;

    String         driverId;
    String         driverName;

    private TextView driverNameView;
    TextView       carColorView;

    String         studentsUrl;

    private List   adminNumbers;


    /**
     * Static, so all instances share one endpoint; onCreate sets the send-a-car endpoint and
     * onMapReady later replaces it with the maps endpoint.
     */
    static  String serverUrl;
    String         schoolDomain;
    String         schoolExt;
    String         selectedDriver;

    private JSONArray resultArray    = null;
    static final String TAG  =  DisplayAdmin.class.getSimpleName();
    double         originLat;
    double         originLng;
    double         driverLat;
    double         driverLng;
    /**
     * Travel time in seconds of the last nearest-stop leg chosen in showEstimatedTime, at a fixed
     * speed.
     */
    float          etaSeconds;
    String         teacherPhone;
    /**
     * Travel-time text recorded per driver key by onDriverLocationChanged; a null or empty value
     * skips the recording.
     */
    String         duration;
    String         apiKey;
    GoogleMap map;
    Location       location;
    /**
     * Compared with "pickingup" and "delivering" to choose which stops count; it starts empty, so
     * no stop matches until parseDriverInfo sets it.
     */
    String         driverStatus = "";
    int            notifyCount;
    String         phone = "";
    TextView       infoView;
    String         description = "";
    private boolean isBusy = false;

    Marker myMarker;

    ProgressDialog progressDialog;
    Button         homeButton;

    /**
     * Markers keyed by the Firebase child key of each driver, so each driver has one marker that
     * later updates move.
     */
    HashMap markers =   new HashMap();
    private SharedPreferences  prefs;
    String language;



    /**
     * Last duration and bus location per driver key; LinkedHashMap keeps the order in which
     * drivers were first recorded, and a repeated key replaces its value in place.
     */
    LinkedHashMap  driverDurations = new LinkedHashMap();
    LinkedHashMap  locations = new LinkedHashMap();


    String email;
    String username;
    String userPass;
    String schoolUsername;


    /**
     * 0 after onCreate; contact sets it to 1 so location updates of driverName rebind the dialog's
     * info text.
     */
    int contactMode;
    /**
     * One dialog reused by every showDriverDialog call; its content view is replaced each time.
     */
    Dialog         dialog;
    private Button callButton;
    private Button cancelButton;

    ImageView      userImage;
    // this screen's own location updates and bus positions, released when it is destroyed
    private final LocationUpdateCallback2 locationCallback = new LocationUpdateCallback2(this);
    private final TrackingEventListener   driverListener   = new TrackingEventListener(this);

    public DisplayAdmin() {
        new LatLng(28.6139, 77.2090);
        new LatLng(30.7333, 76.7794);
    }

    // Formats a duration in seconds as hours, minutes and seconds
    private static String formatDuration(float seconds) {
        // The float is truncated to whole seconds. Example: 3725 seconds gives toHours 1,
        // toMinutes 62 minus 60 = 2, and 3725 minus 3720 = 5, so "1 Hour 2 Minute 5 Seconds ".
        int days = (int) TimeUnit.SECONDS.toDays((long) seconds);
        return (TimeUnit.SECONDS.toHours((long) seconds)
                - (days * 24))
                + " Hour "
                + (TimeUnit.SECONDS.toMinutes((long) seconds)
                - (TimeUnit.SECONDS.toHours((long) seconds) * 60))
                + " Minute "
                + (TimeUnit.SECONDS.toSeconds((long) seconds)
                - (TimeUnit.SECONDS.toMinutes((long) seconds) * 60))
                + " Seconds ";
    }

    // Moves the marker of the driver whose location changed and asks for directions and the driver's students
    void onDriverLocationChanged(com.google.firebase.database.DataSnapshot dataSnapshot) {
        String key = dataSnapshot.getKey();
        HashMap value = (HashMap) dataSnapshot.getValue();
        // The snapshot value is read as a map with "lat" and "lng" entries; an absent entry or
        // non-numeric text throws here before any marker or map changes.
        driverLat = Double.parseDouble(value.get("lat").toString());
        driverLng = Double.parseDouble(value.get("lng").toString());
        LatLng driverPosition = new LatLng(driverLat, driverLng);
        Location driverAddress = new Location("address");
        driverAddress.setLatitude(driverLat);
        driverAddress.setLongitude(driverLng);
        new LatLng(originLat, originLng);

        String strOrigin = "origin=" + originLat + "," + originLng;
        String strDest   = "destination=" + driverLat + "," + driverLng;
        // The origin is this screen's stored origin and the destination is the bus, so the
        // directions request measures from the origin to the driver.
        String parameters = strOrigin + "&" + strDest + "&sensor=false&key=" + apiKey;
        String directionsUrl = AppVariables.host("https://maps.googleapis.com/maps/api/directions/json?") + parameters;
        Log.d("onMapClick", directionsUrl.toString());
        // The directions response is handled by FetchDataTask; nothing from it is returned to this
        // method.
        new FetchDataTask(this).execute(new String[]{directionsUrl});

        Location originLocation = new Location("address");
        originLocation.setLatitude(originLat);
        originLocation.setLongitude(originLng);
        Location busLocation = new Location("driver");
        busLocation.setLatitude(driverLat);
        busLocation.setLongitude(driverLng);

        // Stores whatever duration holds at this point under this driver's key; an update that
        // arrives while duration is null or empty is left out of both maps.
        if (duration != null && !duration.isEmpty()) {
            driverDurations.put(key, duration);
            locations.put(key, busLocation);
            // Only in contact mode, and only for the driver the intent named, is the dialog's info
            // view rebound and notifyCount raised.
            if (key.equals(driverName) && contactMode == 1) {
                infoView = (TextView) dialog.findViewById(com.cloud.paper.school_app.R.id.ti);
                notifyCount++;
            }
        }

        // The first update for a key adds a bus icon marker; later ones move the existing marker
        // instead of adding another.
        if (!markers.containsKey(key)) {
            markers.put(key,
                    map.addMarker(new MarkerOptions().title(key).position(driverPosition)
                    .icon(BitmapDescriptorFactory.fromResource(com.cloud.paper.school_app.R.drawable.schoolbusmaps))));
        } else {
            ((Marker) markers.get(key)).setPosition(driverPosition);
        }

        // The camera is fitted to all markers with 150 pixels of padding; the markers map holds at
        // least this driver's marker here, so the bounds always contain a point.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : (Collection<Marker>) markers.values()) {
            builder.include(marker.getPosition());
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));

        // Students are requested for driverId from the intent, not for the driver whose update
        // arrived, so every update refreshes the same driver's students.
        studentsUrl = schoolDomain + "/php/getstudentsdriver.php?userid=";
        String url;
        try {
            // randomCode comes from the application object; username and password are URL-encoded,
            // while driverId and schoolUsername are appended as they are.
            AppVariables appVariableObject = (AppVariables) getApplication();
            String prandom = appVariableObject.randomCode();
            url = studentsUrl + driverId.toString() +
                    "&random=" + prandom.toString().trim() +
                    "&initial=" + schoolUsername.toString().trim() +
                    "&username=" + URLEncoder.encode(username.toString().trim(), "UTF-8") +
                    "&userpass=" + URLEncoder.encode(userPass.trim(), "UTF-8") +
                    "&status=";
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset, so this branch is not expected to run; if it did, the
            // request would be built with a null URL.
            e.printStackTrace();
            url = null;
        }
        // The response goes to DriverStudentsListener and errors to ErrorToastListener, and a new
        // Volley queue is made for each update.
        com.android.volley.toolbox.StringRequest studentsRequest = new com.android.volley.toolbox.StringRequest(url,
                new DriverStudentsListener(this), new ErrorToastListener(this));
        com.android.volley.toolbox.Volley.newRequestQueue(this).add(studentsRequest);
    }

    /**
     * Reads the whole response body of strUrl into one string on the calling thread; readLine
     * drops line breaks, so lines are joined with no separator. Any exception while connecting or
     * reading is logged and an empty string is returned, while an IOException from closing the
     * stream in finally reaches the caller.
     */
    static String downloadUrl(String strUrl) throws IOException
    {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try
        {
            URL url = new URL(strUrl);

            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while( ( line = br.readLine()) != null)
            {
                sb.append(line);
            }

            data = sb.toString();
            Log.d("downloadUrl", data.toString());
            br.close();

        }
        catch (Exception e)
        {
            Log.d("Exception", e.toString());
        }
        finally
        {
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
     * Copies phone, description, teacher phone and driver status from the first object of the
     * "result" array. An absent key throws at that point, so the following fields keep their old
     * values and the car view is not updated; carColorView must already be bound, as
     * showDriverDialog does.
     */
    void parseDriverInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONArray("result").getJSONObject(0);
            phone         = jsonObject.getString("phone");
            description   = jsonObject.getString("description");
            teacherPhone  = jsonObject.getString("phoneteacher");
            driverStatus  = jsonObject.getString("driverstatus");
            carColorView.setText(description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for child events under the database node named by schoolUsername; onDestroy removes
     * this same listener object from the same path.
     */
    void listenForDriverLocations() {
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference(schoolUsername).addChildEventListener(driverListener);
    }

    public static String generateCode(){
        // nextInt(999999) yields 0 to 999998 and %06d pads to six digits, so 42 becomes "000042".
        return String.format( "%06d", new Random().nextInt(999999));
    }

    // Estimates the time until the driver has reached every remaining stop, always going to the nearest one next
    void showEstimatedTime(String response) {
        // parseJSON fills static arrays on CalendarNotesData that the rest of this method reads,
        // all indexed by the same student position.
        new CalendarNotesData(response).parseJSON();
        new BusStatusAdapter(this, CalendarNotesData.studentName, CalendarNotesData.studentId,
                CalendarNotesData.pickupLatitude, CalendarNotesData.pickupLongitude,
                CalendarNotesData.pickupAddress, CalendarNotesData.deliveryLatitude,
                CalendarNotesData.deliveryLongitude, CalendarNotesData.deliveryAddress,
                CalendarNotesData.parentId, CalendarNotesData.image, CalendarNotesData.status);

        // visited holds indexes of stops already placed on the route, and durations the leg time
        // to each one in route order.
        ArrayList visited   = new ArrayList();
        ArrayList durations = new ArrayList();
        Location nextStop = new Location("locationB");
        // The route starts at the driver position last stored by onDriverLocationChanged.
        Location current  = new Location("locationA");
        current.setLatitude(driverLat);
        current.setLongitude(driverLng);

        int closest = -1;
        // Each outer pass picks the nearest unvisited eligible stop from current and then moves
        // current there, so n students give at most n legs.
        for (int i = 0; i < CalendarNotesData.studentId.length; i++) {
            float minDistance = -1.0F;
            for (int j = 0; j < CalendarNotesData.studentId.length; j++) {
                // A stop counts when the student is at home while the driver picks up, using
                // pickup coordinates, or on the bus while the driver delivers, using delivery
                // coordinates.
                if ((CalendarNotesData.status[j].equals("athome") && driverStatus.equals("pickingup")
                        || CalendarNotesData.status[j].equals("atbustohome") && driverStatus.equals("delivering"))
                        && !visited.contains(j)) {
                    if (CalendarNotesData.status[j].equals("athome") && driverStatus.equals("pickingup")) {
                        nextStop.setLatitude(Double.parseDouble(CalendarNotesData.pickupLatitude[j]));
                        nextStop.setLongitude(Double.parseDouble(CalendarNotesData.pickupLongitude[j]));
                    } else if (CalendarNotesData.status[j].equals("atbustohome") && driverStatus.equals("delivering")) {
                        nextStop.setLatitude(Double.parseDouble(CalendarNotesData.deliveryLatitude[j]));
                        nextStop.setLongitude(Double.parseDouble(CalendarNotesData.deliveryLongitude[j]));
                    }
                    float distance = current.distanceTo(nextStop);
                    // -1 marks that this pass has seen no candidate yet, so the first eligible
                    // stop always becomes the provisional nearest.
                    if (minDistance == -1.0F || distance < minDistance) {
                        // 13.8889 m/s is about 50 km/h
                        etaSeconds  = (float) (distance / 13.8889);
                        closest     = j;
                        minDistance = distance;
                    }
                }
            }
            // closest is not reset between passes, so once no eligible stop is left it still names
            // a visited stop, and this check keeps that stop from being added twice.
            if (closest != -1 && !visited.contains(closest)) {
                visited.add(closest);
                durations.add(etaSeconds);
                if (closest != -1) {
                    if (CalendarNotesData.status[closest].equals("athome") && driverStatus.equals("pickingup")) {
                        current.setLatitude(Double.parseDouble(CalendarNotesData.pickupLatitude[closest]));
                        current.setLongitude(Double.parseDouble(CalendarNotesData.pickupLongitude[closest]));
                    } else {
                        current.setLatitude(Double.parseDouble(CalendarNotesData.deliveryLatitude[closest]));
                        current.setLongitude(Double.parseDouble(CalendarNotesData.deliveryLongitude[closest]));
                    }
                }
            }
        }

        Float totalSeconds = 0.0F;
        for (int i = 0; i < durations.size(); i++) {
            totalSeconds = totalSeconds + (Float) durations.get(i);
        }
        // A zero total, as when no stop is eligible, shows the no-students message; infoView must
        // already be bound by showDriverDialog or a contact-mode update.
        if (totalSeconds.floatValue() == 0.0) {
            if (language.equals("English")) {
                infoView.setText(" this driver doesnt have any kids in the bus ");
            } else {
                infoView.setText(" \u0644\u0627 \u064a\u0648\u062c\u062f \u0623\u064a \u0637\u0627\u0644\u0628 \u0641\u064a \u0627\u0644\u0628\u0627\u0635 \u0644\u062a\u0648\u0635\u064a\u0644\u0647  ");
            }
        } else {
            // Six minutes are added for every stop
            if (language.equals("English")) {
                // Example: legs of 1388.89 m and 2777.78 m take 100 s and 200 s; 300 s plus 2
                // stops times 360 s gives 1020 s, shown as "0 Hour 17 Minute 0 Seconds ".
                infoView.setText(" within " + formatDuration(totalSeconds.floatValue() + durations.size() * 360));
            } else {
                infoView.setText("  \u062e\u0644\u0627\u0644 " + formatDuration(totalSeconds.floatValue() + durations.size() * 360));
            }
        }
    }

    /**
     * Returns true when any network reported as WIFI or MOBILE is connected; other types are
     * ignored, and an empty list gives false.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo[]       networkInfo = connectivityManager.getAllNetworkInfo();
        boolean             wifi;
        boolean             mobile;
        wifi                       = false;
        mobile                     = false;

        for (NetworkInfo netInfo:networkInfo) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                if (netInfo.isConnected())  wifi = true;
            }

            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (netInfo.isConnected())  mobile = true;
            }

        }

        if (wifi == false) {
            if (mobile == false) {
                return false;
            }
        }

        return true;

    }

    void hideProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Shows the dialog made in onCreate with a transparent window background, so only the spinner
     * is visible.
     */
    void showProgressDialog() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    /**
     * Asks for high-accuracy fixes every second, accepting them as often as every half second.
     * Without fine location permission it requests it with code 2161 and returns without starting
     * updates.
     */
    void startLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(500L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        com.google.android.gms.location.FusedLocationProviderClient locationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this);
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 2161);
    }

    /**
     * Signs in with the email and password fields; the outcome goes to FirebaseAuthListener2.
     */
    void signInToFirebase() {
        String userEmail    = email;
        String userPassword = password;
        FirebaseAuth.getInstance().signInWithEmailAndPassword(userEmail, userPassword).addOnCompleteListener(new FirebaseAuthListener2(this));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Outside the "justdisplay" mode the map is neither stored nor loaded.
        if (justDisplay.equals("justdisplay")) {
            map = googleMap;
            // Zoom is capped at 16, so fitting the camera to close markers cannot zoom in beyond
            // that.
            map.setMaxZoomPreference(16);
            if (isNetworkAvailable()) {
                // The static serverUrl is switched to the maps endpoint before MapsStatusTask
                // runs; the task receives only the query string with the school initial and a
                // random code.
                serverUrl = schoolDomain + "/php/getmaps.php";
                AppVariables appVariableObject = (AppVariables) getApplication();
                String prandom = appVariableObject.randomCode();

                String initials = "?initial=" + schoolUsername.trim() + "&random=" + prandom.trim();

                MapsStatusTask maps   = new MapsStatusTask(this);
                maps.execute(initials);

            } else {
                // Without WiFi or mobile connectivity no request is made and an alert is shown
                // instead, its message in the chosen language.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                EditText editText = new EditText(this);
                if (language.equals("English")) {
                    builder.setMessage("Check your Internet Connection and try again");
                } else {
                    builder.setMessage("تأكد من اتصالك في الانترنت");
                }
                builder.setTitle("Internet Connection");
                builder.setPositiveButton("Ok", new NoOpDialogListener(this));
                builder.show();
            }
        }

    }

    /**
     * Parses jsonText and rebuilds the three lists from its "result" array by buttonChoice:
     * "adminnumber" collects every class name, the driver and company choices collect nothing, and
     * any other choice keeps names equal to driverName. A JSON error stops the loop and leaves the
     * lists as filled so far.
     */
    protected void loadClassNames(String buttonChoice) {
        JSONObject   jsonResponse;

        try {
            jsonResponse = new JSONObject(jsonText);
            resultArray  = jsonResponse.getJSONArray("result");
            HashMap<String, String> map;
            matchingClasses        = new ArrayList();
            adminNumbers           = new ArrayList();
            classNameMaps          = new ArrayList();

            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject jsonChildNode;
                jsonChildNode = resultArray.getJSONObject(i);
                String classname    = jsonChildNode.getString("classname");

                if (buttonChoice.equals("drivernumber")) {
                    classname.toString();
                } else {
                    if (buttonChoice.equals("adminnumber")) {
                        map = new HashMap<String, String>();
                        map.put("classname", classname);
                        classNameMaps.add(map);
                        adminNumbers.add(classname);
                    } else  {
                        if (buttonChoice.equals("companynumber") ||buttonChoice.equals("companynumberwithoutwhats") ) {
                            classname.toString();
                        } else {
                            map = new HashMap<String, String>();
                            map.put("classname", classname);

                            if (classname.equals(driverName)) {
                                matchingClasses.add(classname);


                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the driver's car and phone details and image, then binds and shows the bottom
     * dialog. The requests start before the views are bound; Volley delivers its response on the
     * main thread after this method returns, so carColorView is bound by then.
     */
    public void showDriverDialog(String selectedDriver) {
        this.selectedDriver = selectedDriver;
        String searchClassId = "";

        String  url            = "";

        try {
            // If encoding fails the id stays empty and the request is still sent.
            searchClassId = URLEncoder.encode(selectedDriver, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        url           = schoolDomain + "/php/getdrivercarandphone.php?id=";
        // Unlike onDriverLocationChanged, the random code here comes from generateCode rather than
        // the application object.
        String prandom  = generateCode();

        url = url + searchClassId +
                "&initial=" + schoolUsername.trim() +
                "&prandom=" + prandom.trim();

        // URLEncoder already turns spaces in the id into "+", so this only replaces spaces coming
        // from the domain or school username.
        url = url.replaceAll(" ", "%20");


        com.android.volley.toolbox.StringRequest jsObjRequest = new com.android.volley.toolbox.StringRequest

                (    url
                                ,   new DriverInfoResponseListener(this)
                                ,   new ErrorToastListener2(this)
                );

        // Adding request to the request queue
        com.android.volley.toolbox.Volley.newRequestQueue(this).add(jsObjRequest);



        DriverImageTask dl   = new DriverImageTask(this);
        dl.execute(this.selectedDriver);

        dialog.setContentView(com.cloud.paper.school_app.R.layout.driverdialog);
        dialog.setCancelable(true);
        infoView                 = (TextView) dialog.findViewById(com.cloud.paper.school_app.R.id.ti);
        driverNameView           = (TextView) dialog.findViewById(com.cloud.paper.school_app.R.id.driverName);
        // The name shown is the driverName field from the intent, not the selectedDriver argument.
        driverNameView.setText(driverName);
        carColorView             = (TextView) dialog.findViewById(com.cloud.paper.school_app.R.id.carcolor);
        // Shows the description from the last parsed response, or empty text, until
        // parseDriverInfo replaces it.
        carColorView.setText(this.description);
        userImage                = (ImageView) dialog.findViewById(com.cloud.paper.school_app.R.id.userimage);
        callButton               = (Button) dialog.findViewById(com.cloud.paper.school_app.R.id.call);
        callButton.setOnClickListener(new CallPrimaryClickListener(this));

        cancelButton             = (Button) dialog.findViewById(com.cloud.paper.school_app.R.id.cancle);
        cancelButton.setOnClickListener(new CallSecondaryClickListener(this));

        Window   window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();


        wlp.gravity    = Gravity.BOTTOM;

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    public void contact(View view) {
        // Contact mode is set before the dialog opens, so later location updates of this driver
        // write into the dialog.
        contactMode = 1;
        showDriverDialog(driverName);
    }

    public void go( View view) {
    }

    /**
     * Opens the home screen for the stored user role; an empty or unknown role opens nothing.
     */
    public void home(View view) {


        Intent intent = null;
        String userRole = prefs.getString("userrole", "");

        if (userRole.equals("parent")) {
            intent = new Intent(this, ParentActivity.class);

        } else {

            if (userRole.equals("teacher")) {
                intent = new Intent(this, TeacherActivity.class);

            } else {

                if (userRole.equals("driver")) {
                    intent = new Intent(this, DriverActivity.class);
                } else {
                    if (userRole.equals("manager")) {
                        intent = new Intent(this, ManagerActivity.class);
                    }
                }
            }
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cloud.paper.school_app.R.layout.activity_display_admin);
        contactMode = 0;
        dialog = new Dialog(this);
        Boolean allowUpdates = false;
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs.edit();
        // Settings come from the "MyPref" preferences, and each absent key reads as an empty
        // string.
        schoolDomain = prefs.getString("schooldomain", "");
        String userId = prefs.getString("userid", "");
        schoolExt = prefs.getString("schoolext", "");
        username = prefs.getString("username", "");
        userPass = prefs.getString("userpass", "");
        language = ((AppVariables) getApplication()).getLanguage().toString();
        schoolUsername  = prefs.getString("schoolusername", "");


        // Get the command
        Bundle extras = getIntent().getExtras();
        // Without extras, justDisplay, driverId and driverName stay null.
        if(extras !=null)
        {
            justDisplay = extras.getString("justdisplay");
            driverId    = extras.getString("driverid");
            driverName  = extras.getString("drivername");
        }
        homeButton = (Button)  findViewById(com.cloud.paper.school_app.R.id.bu);
        progressDialog = new ProgressDialog(this, com.cloud.paper.school_app.R.style.CustomDialog);
        // With no school domain stored it opens the home screen, but onCreate still runs to the
        // end.
        if ((schoolDomain == null) ||
                (schoolDomain.isEmpty() == true)) {
            home(homeButton);
        }
        // Sets the shared static endpoint, which onMapReady may overwrite.
        DisplayAdmin.this.serverUrl = schoolDomain + "/php/sendacarmaps.php";

        matchingClasses = new ArrayList();
        new PhoneNumberFetchTask2(this,"drivers")
                .execute();
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(com.cloud.paper.school_app.R.id.map);
        // onMapReady is called on this activity once the map is ready.
        mapFragment.getMapAsync(this);

        homeButton =  (Button)  findViewById(com.cloud.paper.school_app.R.id.bu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same callback and listener objects that were registered, using the same
        // schoolUsername path.
        com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference(schoolUsername).removeEventListener(driverListener);
    }
}
