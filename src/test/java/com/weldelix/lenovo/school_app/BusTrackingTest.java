/*
 * Robolectric tests that sign in as a parent or a manager, walk the real screens to a bus map, and
 * check markers, the route, arrival-time text, contact calls and cleanup. Driver positions go in
 * through LocationSender, the same database node the tracking service writes, and the viewer's
 * position goes in through the shadow LocationManager. Each check polls with waitFor, because
 * replies and database events arrive asynchronously. Map tests record listeners() before opening a
 * map and compare the count after destroying it, so a screen that leaves a listener behind fails.
 */
package com.weldelix.lenovo.school_app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.TimeoutError;
import com.cloud.paper.school_app.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.FirebaseDatabase;
import com.weldelix.lenovo.school_app.model.LocationPoint;
import com.weldelix.lenovo.school_app.tracking.LocationSender;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parent follows the bus; the manager tracks a driver and a driver's students. A phone's screen
 * density: the maps fit the bus into the view with 150 px of padding on each side.
 */
@Config(qualifiers = "xxhdpi")
public class BusTrackingTest extends SchoolTestBase {

    /**
     * Completes the driver fixture row with the fields the contact dialog shows; the photo reuses
     * the school logo so that it decodes as a bitmap. Location and call permissions are granted up
     * front so screens don't stop at a permission request.
     */
    @Before
    public void device() throws Exception {
        JSONObject fouad = row("users", "username", "Fouad");
        fouad.put("car_description", "White bus 12");
        fouad.put("supervisor_phone", "0791119999");
        fouad.put("userimage", row("schools", "schoolusername", "river").getString("logo"));
        forgetPositions();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE);
    }

    @After
    public void driversOffline() throws Exception {
        // a screen's sign-in task still queued registers its listener first
        FutureTask<Void> queued = new FutureTask<Void>(() -> null);
        // The serial executor runs tasks one at a time in order, so once this empty task
        // completes, every task queued before it has finished. get fails the teardown with a
        // TimeoutException after 20 seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        queued.get(20, TimeUnit.SECONDS);
        forgetPositions();
    }

    /** A position of the driver, written as the driver's tracking service writes it. */
    private static void driverAt(String driver, double lat, double lng) {
        // Every sender for the same driver and school points at the same node, so positions
        // written by separate calls overwrite each other.
        new LocationSender(driver, "river").channel.send(new LocationPoint(lat, lng, driver));
    }

    /** The viewer's own position, from the device's GPS. */
    private static void viewerAt(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** The location listeners and the bus-position listeners the app holds. */
    private static int listeners() {
        // Sums the shadow LocationManager's update listeners and the entries of the database
        // instance's private registrations list, read by reflection. Tests compare this sum only
        // before and after a screen's life, never its absolute value.
        return shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().size()
                + ((List<?>) ReflectionHelpers.getField(FirebaseDatabase.getInstance(), "registrations")).size();
    }

    /** The system destroys the screen, as when it is finished and left. */
    private static void destroy(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
    }

    private static Marker marker(GoogleMap map, String title) {
        for (Marker m : map.getMarkers())
            if (title.equals(m.getTitle()))
                return m;
        return null;
    }

    /** The contact dialog on the screen's own Dialog: the car text, the photo, and the call each button starts. */
    private static void contactDriver(Activity map, Dialog dialog) {
        // The dialog fills in asynchronously, so both the car text and a decoded photo are awaited
        // before any button is pressed.
        waitFor("the car and the photo", () -> "White bus 12".equals(((TextView) dialog.findViewById(R.id.carcolor)).getText().toString())
                && ((ImageView) dialog.findViewById(R.id.userimage)).getDrawable() instanceof BitmapDrawable);
        // The call button dials the driver's phone from the fixture; the button with id cancle
        // dials the supervisor number set in device(), both with the same dialing prefix.
        dialog.findViewById(R.id.call).performClick();
        Intent call = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:009620791110006", call.getDataString());
        dialog.findViewById(R.id.cancle).performClick();
        assertEquals("tel:009620791119999", shadowOf(map).getNextStartedActivity().getDataString());
    }

    /** Mona's track list, from the app's start. */
    private Track parentTrack() {
        // Each step depends on the one before: the children list in shared preferences is filled
        // after sign-in, and the list adapter is set only once the bus status arrives.
        ParentActivity parent = signIn("River School", "Mona", "mona1", ParentActivity.class);
        waitFor("the parent's children", () -> prefs().getString("userstudents", "").contains("Yousef"));
        click(parent, R.id.button1);
        Track track = follow(parent, Track.class);
        waitFor("the children's bus status", () -> track.studentListView.getAdapter() != null);
        return track;
    }

    /** The parent's map of the bus that brings Yousef (at home) home. */
    private DisplayActivity parentMap() {
        Track track = parentTrack();
        // Row 1 is the child at home; row 0 is at school and can't be tracked, as
        // parentFollowsTheBus checks.
        track.studentListView.performItemClick(null, 1, 1);
        DisplayActivity display = follow(track, DisplayActivity.class);
        waitFor("the maps sign-in", () -> "RiverMapsKey".equals(display.mapsKey));
        return display;
    }

    /** The manager's way to a tracking screen: ManagerActivity, TrackingtypeActivity, then the chooser of that type. */
    private <T extends Activity> T managerChooses(int type, Class<T> chooser) {
        ManagerActivity manager = signIn("River School", "Kareem", "kareem1", ManagerActivity.class);
        click(manager, R.id.track);
        TrackingtypeActivity tracking = follow(manager, TrackingtypeActivity.class);
        ((Spinner) tracking.findViewById(R.id.Studentname)).setSelection(type);
        tracking.go(null);
        return follow(tracking, chooser);
    }

    /** Switches the chooser to Arabic and back: each switch re-opens it, with its type. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T switchedTwice(T chooser) {
        // Two toggles return to the starting language, so the chooser returned is a restarted
        // instance that must have kept its tracking type.
        for (int i = 0; i < 2; i++) {
            ((Switch) chooser.findViewById(R.id.actionbar_switch)).toggle();
            // getClass is typed as Class<? extends Activity>, hence the unchecked cast.
            chooser = follow(chooser, (Class<T>) chooser.getClass());
        }
        return chooser;
    }

    private static Spinner driversOf(Activity chooser) {
        Spinner drivers = (Spinner) chooser.findViewById(R.id.Studentname);
        waitFor("the drivers", () -> drivers.getAdapter() != null);
        // Index 1 must hold the fixture driver; the test stops here if the list comes in another
        // order.
        assertEquals("Fouad", drivers.getAdapter().getItem(1));
        drivers.setSelection(1);
        return drivers;
    }

    @Test
    public void parentFollowsTheBus() throws Exception {
        Track track = parentTrack();
        ListView list = track.studentListView;
        // The parent has two children: the first is at school and the second is at home.
        assertEquals(2, list.getAdapter().getCount());
        View sara = list.getAdapter().getView(0, null, list);
        assertEquals("At School", ((TextView) sara.findViewById(R.id.textView2)).getText().toString());
        View yousef = list.getAdapter().getView(1, null, list);
        assertEquals("Yousef", ((TextView) yousef.findViewById(R.id.textView)).getText().toString());
        assertEquals("At Home", ((TextView) yousef.findViewById(R.id.textView2)).getText().toString());
        // Choosing the child at school gives only an alert, and no map opens.
        list.performItemClick(sara, 0, 0);
        assertEquals(" you cant track Sara now", alert());
        assertNull(shadowOf(track).getNextStartedActivity());

        // The count is taken before the map opens and compared after it is destroyed.
        int held = listeners();
        list.performItemClick(yousef, 1, 1);
        DisplayActivity display = follow(track, DisplayActivity.class);
        waitFor("the maps sign-in", () -> "RiverMapsKey".equals(display.mapsKey));
        viewerAt(31.95, 35.91);
        waitFor("my own marker", () -> marker(display.googleMap, "me") != null);
        driverAt("Fouad", 31.99, 35.95);
        waitFor("the bus marker", () -> marker(display.googleMap, "Fouad") != null);
        waitFor("the route", () -> !display.googleMap.getPolylines().isEmpty());
        // The route runs from the viewer's GPS point to the bus, in that order.
        List<LatLng> route = display.googleMap.getPolylines().get(0).getPoints();
        assertEquals(new LatLng(31.95, 35.91), route.get(0));
        assertEquals(new LatLng(31.99, 35.95), route.get(route.size() - 1));
        // 3.6 km to Yousef's stop at 50 km/h, and 6 minutes for the stop
        waitFor("the arrival time", () -> display.timeText.getText().toString().startsWith("within 0 Hour 10 Minute"));
        driverAt("Fouad", 31.98, 35.94);
        // The marker glides for a second through MarkerMover, so the test waits until it rests on
        // the new point.
        waitFor("the bus moving", () -> marker(display.googleMap, "Fouad").getPosition().equals(new LatLng(31.98, 35.94)));
        destroy(display);
        assertEquals("the map's location updates and bus positions end with it", held, listeners());
    }

    @Test
    public void parentContactsTheDriver() {
        DisplayActivity display = parentMap();
        // a request that times out brings an error without a message: a toast, and the screen stays
        new DisplayErrorMessageToast(display).onErrorResponse(new TimeoutError());
        // contact takes the clicked view; null is enough because the screen opens its own dialog
        // field.
        display.contact(null);
        contactDriver(display, display.dialog);
    }

    @Test
    public void managerTracksADriver() {
        // Switching the language before choosing checks that the driver list and the tracking type
        // survive restarts.
        ChooseDriverActivity chooser = switchedTwice(managerChooses(1, ChooseDriverActivity.class));
        driversOf(chooser);
        int held = listeners();
        chooser.go(null);
        DisplayAdmin admin = follow(chooser, DisplayAdmin.class);
        waitFor("the maps sign-in", () -> "RiverMapsKey".equals(admin.apiKey));
        viewerAt(31.95, 35.91);
        waitFor("my own marker", () -> marker(admin.map, "me") != null);
        driverAt("Fouad", 31.99, 35.95);
        waitFor("the bus marker and the route", () -> marker(admin.map, "Fouad") != null && !admin.map.getPolylines().isEmpty());
        driverAt("Fouad", 31.98, 35.94);
        waitFor("the bus moving", () -> marker(admin.map, "Fouad").getPosition().equals(new LatLng(31.98, 35.94)));
        // picking up: the one child at home, Yousef, 2.2 km away, and 6 minutes for the stop
        waitFor("the arrival time", () -> admin.infoView.getText().toString().startsWith(" within 0 Hour 8 Minute"));
        contactDriver(admin, admin.dialog);
        destroy(admin);
        assertEquals("the map's location updates and bus positions end with it", held, listeners());
    }

    @Test
    public void managerViewsADriversStudents() {
        ChooseDriverStudent chooser = switchedTwice(managerChooses(2, ChooseDriverStudent.class));
        driversOf(chooser);
        waitFor("the students", () -> chooser.studentInput.getAdapter() != null);
        int held = listeners();
        chooser.go(null);
        Showdriversstudents students = follow(chooser, Showdriversstudents.class);
        // a pickup and a delivery marker for each of Fouad's three students
        waitFor("the students' stops", () -> students.googleMap != null && students.googleMap.getMarkers().size() == 6);
        // A timeout reported to the students screen's error listener must leave the stop markers
        // in place for the checks that follow.
        new ErrorListener(students).onErrorResponse(new TimeoutError());
        // A marker title joins the stop kind, the student's name and the status, with a newline
        // after the kind.
        Marker reem = marker(students.googleMap, "Delivery Location \nReem At Bus From Home");
        assertEquals(new LatLng(31.98, 35.93), reem.getPosition());
        driverAt("Fouad", 31.99, 35.95);
        waitFor("the bus marker", () -> marker(students.googleMap, "Fouad") != null);
        contactDriver(students, students.dialog);
        destroy(students);
        assertEquals("the map's location updates and bus positions end with it", held, listeners());
    }

    @Test
    public void driversStudentsChooserWithoutNetworkStays() {
        ChooseDriverStudent chooser = managerChooses(2, ChooseDriverStudent.class);
        // Every network reported by ConnectivityManager is marked disconnected before the language
        // switch restarts the chooser, so the new instance loads without a connection.
        for (NetworkInfo info : ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        ((Switch) chooser.findViewById(R.id.actionbar_switch)).toggle();
        ChooseDriverStudent offline = follow(chooser, ChooseDriverStudent.class);
        offline.go(null);
        assertNull("no driver list, nothing opens", shadowOf(offline).getNextStartedActivity());
        // online, the server out of reach: both choosers open without a list, and Go stays
        server.stop();
        for (NetworkInfo info : ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
            shadowOf(info).setConnectionStatus(NetworkInfo.State.CONNECTED);
        // Each chooser is opened directly, with its type extra given as a string.
        ChooseDriverActivity driverChooser = open(new Intent(offline, ChooseDriverActivity.class).putExtra("type", "1"));
        ChooseDriverStudent studentChooser = open(new Intent(offline, ChooseDriverStudent.class).putExtra("type", "2"));
        // Polls until the most recently shown dialog closes, which the test takes as both list
        // requests having ended.
        waitFor("the failed lists", () -> !ShadowDialog.getLatestDialog().isShowing());
        driverChooser.go(null);
        assertNull("no driver list, nothing opens", shadowOf(driverChooser).getNextStartedActivity());
        studentChooser.go(null);
        assertNull("no driver list, nothing opens", shadowOf(studentChooser).getNextStartedActivity());
    }

    @Test
    public void parentMapFollowsOnlyTheChildsDriverOverTheStopsBefore() throws Exception {
        // A second driver of the same school, whose position must not appear on this parent's map.
        table("users").put(new JSONObject().put("userid", "108").put("schoolusername", "river").put("username", "Omar")
                .put("userrole", "driver").put("userphone", "0791110008"));
        // Copying through toString leaves the original student row unchanged; the new child is at
        // home with its own delivery point.
        table("students").put(new JSONObject(row("students", "stid", "13").toString()).put("stid", "14").put("stname", "Lama")
                .put("status", "athome").put("dellatitude", "31.98").put("dellongitude", "35.94"));
        DisplayActivity display = parentMap();
        // The other driver's position is written first, so it has had its chance to show by the
        // time the tracked bus appears.
        driverAt("Omar", 31.96, 35.91);
        driverAt("Fouad", 31.99, 35.95);
        waitFor("the bus marker", () -> marker(display.googleMap, "Fouad") != null);
        assertNull("another driver's bus", marker(display.googleMap, "Omar"));
        // Lama's stop first (1.5 km), then Yousef's (2.2 km), and 6 minutes for each stop
        waitFor("the arrival time", () -> display.timeText.getText().toString().startsWith("within 0 Hour 16 Minute"));

        // The permission is denied only after the map has opened, so the test reaches the call
        // button's own permission check.
        shadowOf(app()).denyPermissions(Manifest.permission.CALL_PHONE);
        display.dialog.findViewById(R.id.call).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(display).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request is recorded as a started activity with this action, and a
        // following null shows that no call intent was started.
        assertEquals("only the permission is asked, no call", PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(display).getNextStartedActivity().getAction());
        assertNull(shadowOf(display).getNextStartedActivity());

        // stop removes the driver's node, so the map's listener sees the bus gone.
        new LocationSender("Fouad", "river").stop();
        waitFor("the bus leaving the map", () -> marker(display.googleMap, "Fouad") == null);
    }

    @Test
    public void managerSeesTheTimeForTheDriversRound() throws Exception {
        // With this child at school as well, no child is left at home to pick up.
        row("students", "stid", "12").put("status", "atschool");
        ChooseDriverActivity chooser = managerChooses(1, ChooseDriverActivity.class);
        driversOf(chooser);
        chooser.go(null);
        DisplayAdmin admin = follow(chooser, DisplayAdmin.class);
        waitFor("the maps sign-in", () -> admin.apiKey != null);
        driverAt("Fouad", 31.99, 35.95);
        waitFor("no child to pick up", () -> "pickingup".equals(admin.driverStatus)
                && " this driver doesnt have any kids in the bus ".equals(admin.infoView.getText().toString()));

        // the afternoon round: Sara and Yousef on the bus home
        row("students", "stid", "11").put("status", "atbustohome");
        row("students", "stid", "12").put("status", "atbustohome");
        // The rows change in the fixture only; the test then calls contact and waits for the
        // screen to report delivering before sending the next position.
        admin.contact(null);
        waitFor("the driver delivering", () -> "delivering".equals(admin.driverStatus));
        driverAt("Fouad", 31.98, 35.94);
        // Yousef's home (2.2 km), then Sara's (2.2 km), and 6 minutes for each stop
        waitFor("the time for the round", () -> admin.infoView.getText().toString().startsWith(" within 0 Hour 17 Minute"));
        // both home now: nobody left to take
        row("students", "stid", "11").put("status", "athome");
        row("students", "stid", "12").put("status", "athome");
        // A fresh position makes the screen recompute with both children at home.
        driverAt("Fouad", 31.97, 35.93);
        waitFor("no child left", () -> " this driver doesnt have any kids in the bus ".equals(admin.infoView.getText().toString()));
    }

    @Test
    public void driversStudentsNeedTheManagersLocation() {
        // Only fine location is denied; the manager's map still shows the bus but no stops.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ChooseDriverStudent chooser = managerChooses(2, ChooseDriverStudent.class);
        driversOf(chooser);
        chooser.go(null);
        Showdriversstudents students = follow(chooser, Showdriversstudents.class);
        waitFor("the location permission asked", () -> shadowOf(students).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(students).getLastRequestedPermission().requestedPermissions[0]);
        // The test pins the request code, so changing it in the screen breaks this check.
        assertEquals(2161, shadowOf(students).getLastRequestedPermission().requestCode);
        driverAt("Fouad", 31.99, 35.95);
        waitFor("the bus marker", () -> marker(students.googleMap, "Fouad") != null);
        assertEquals("the bus, no stops", 1, students.googleMap.getMarkers().size());
    }
}
