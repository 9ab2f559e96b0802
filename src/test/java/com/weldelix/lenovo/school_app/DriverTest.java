/*
 * Robolectric tests for the bus driver's screens: home map and drawer, the tracking service, the
 * students list and its filters, nearest stop, student detail, arrival and pickup confirmations,
 * and logout. Before each test, location permissions are granted, positions are cleared through
 * forgetPositions, and a listener on the school's realtime-database node copies bus entries into
 * buses. That lets onTheMap tell whether the driver's position is published. moveTo feeds
 * simulated GPS fixes that the screens and the service read. Other tests stop the server, cut the
 * network or change the password to check the refusal texts and that stored statuses stay
 * unchanged.
 */
package com.weldelix.lenovo.school_app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bus driver (Fouad of River School, driver of Sara atschool, Yousef athome, Reem atbusfromhome):
 * home map and drawer, online tracking, my students, nearest stop, student detail, near a stop,
 * arrived at school, picked up from school, logout.
 */
public class DriverTest extends SchoolTestBase {

    /**
     * Static and never reset, so it keeps counting across tests; each new fix is stamped further
     * ahead than the last.
     */
    private static long fixes;
    /** The bus positions the maps read from the realtime database: driver name -> {lat, lng, user}. */
    private final Map<String, Object> buses = new HashMap<String, Object>();

    @Before
    public void device() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        forgetPositions();
        // Added, changed and removed children keep buses equal to the node's contents. Moves and
        // cancellation are ignored.
        FirebaseDatabase.getInstance().getReference("river").addChildEventListener(new ChildEventListener() {
            public void onChildAdded(DataSnapshot snapshot, String previous) {
                // For an object node, getValue gives a Map, which is why the tracking test reads
                // lat from a Map.
                buses.put(snapshot.getKey(), snapshot.getValue());
            }

            public void onChildChanged(DataSnapshot snapshot, String previous) {
                buses.put(snapshot.getKey(), snapshot.getValue());
            }

            public void onChildRemoved(DataSnapshot snapshot) {
                buses.remove(snapshot.getKey());
            }

            public void onChildMoved(DataSnapshot snapshot, String previous) {
            }

            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /** Drops the positions and listeners this test left in the realtime database stand-in. */
    @After
    public void dropPositions() {
        forgetPositions();
    }

    /** A GPS fix at the position, later than the last one by more than any request's fastest interval. */
    private static void moveTo(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // Each fix adds fixes × 5 s to the elapsed clock. For example, the third fix is stamped 15
        // s past SystemClock's current elapsed time.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + ++fixes * 5000000000L);
        // The shadow LocationManager hands the fix to every listener registered for GPS.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling runs the location callbacks and anything they post before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private DriverActivity driverHome() {
        return signIn("River School", "Fouad", "fouad1", DriverActivity.class);
    }

    /** Picks a drawer item as the navigation view does. */
    private static void drawer(DriverActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** Switches online and runs the service the switch started, as the system would; returns it once it has the maps credentials. */
    private static ServiceController<TrackerService> goOnline(DriverActivity home) {
        home.driverStatusSwitch.setChecked(true);
        // Robolectric only records a started service, so the test builds one from that intent and
        // runs create and startCommand itself.
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(TrackerService.class.getName(), intent.getComponent().getClassName());
        final ServiceController<TrackerService> service = Robolectric.buildService(TrackerService.class, intent).create().startCommand(0, 1);
        // A non-null loginEmail shows the service has fetched its credentials and can publish
        // positions.
        waitFor("the maps credentials", new Callable<Boolean>() {
            public Boolean call() {
                return service.get().loginEmail != null;
            }
        });
        return service;
    }

    private static StudentDrilverListActivity myStudents(DriverActivity home) {
        // The students screen fills its list later; a non-null adapter marks that moment.
        drawer(home, R.id.nav_students);
        final StudentDrilverListActivity list = follow(home, StudentDrilverListActivity.class);
        waitFor("my students", new Callable<Boolean>() {
            public Boolean call() {
                return list.listView.getAdapter() != null;
            }
        });
        return list;
    }

    /** The rows of the students list as the user reads them. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            rows.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.textViewfname)).getText().toString());
        return rows;
    }

    /** The list's Search button (onClick "search"), then the new list. */
    private static List<String> search(final StudentDrilverListActivity list) {
        // The wait ends only when a different adapter object is set, so the search has to install
        // a new adapter.
        final ListAdapter before = list.listView.getAdapter();
        // Called as the layout's onClick would call it, with a null view.
        list.search(null);
        waitFor("the search", new Callable<Boolean>() {
            public Boolean call() {
                return list.listView.getAdapter() != before;
            }
        });
        return rows(list.listView);
    }

    /** Waits for the arrived / pickup confirmation (layout "arrived"). */
    private static Dialog confirmation() {
        waitFor("the confirmation", new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The confirmation is recognised by its input view, which progress and plain
                // alerts lack.
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.input) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Connects or disconnects the device's networks. */
    private static void network(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the shadow reports is switched, not just the active one.
        for (NetworkInfo info : connectivity.getAllNetworkInfo())
            shadowOf(info).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** The message of the latest alert shown (progress spinners left aside). */
    private static String alertText() {
        // Idling first lets pending dialogs show. Then the list is walked from newest to oldest.
        ShadowLooper.idleMainLooper();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog))
                return shadowOf((AlertDialog) shown.get(i)).getMessage().toString();
        return null;
    }

    private boolean onTheMap(String driver) {
        // Idling delivers pending database callbacks, so buses is current before the check.
        ShadowLooper.idleMainLooper();
        return buses.containsKey(driver);
    }

    /** How many location listeners the device holds for the app. */
    private static int locationListeners() {
        // Destroy checks compare this count before and after to see a listener removed.
        return shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().size();
    }

    /** The system destroys the screen, as when it is finished and left. */
    private static void destroy(Activity screen) {
        // Runs the screen's onDestroy through instrumentation, so its cleanup code runs.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
    }

    private String status(String stname) throws Exception {
        // Reads the student's status as the server stored it, not as a screen shows it.
        return row("students", "stname", stname).getString("status");
    }

    /** Waits for the message the app sends to the student's parents. */
    private JSONObject messageAbout(final String stid) throws Exception {
        // The message is sent after the screen's action, so the test waits for a row with the
        // student's id.
        waitFor("the parent's message", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return row("messages", "stid", stid) != null;
            }
        });
        return row("messages", "stid", stid);
    }

    // ---------------------------------------------------------------- what the driver does

    @Test
    public void homeShowsMyPositionTheDrawerAndSwitchesLanguage() {
        DriverActivity home = driverHome();
        moveTo(31.95, 35.91);
        // The first fix places a marker at the driver's position.
        assertEquals(31.95, home.googleMap.getMarkers().get(0).getPosition().latitude, 1e-6);
        moveTo(31.96, 35.90);
        // The second fix moves currentLocation, but the camera stays where the first fix put it.
        assertEquals("centred on the first fix only", 31.95, home.googleMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(31.96, home.currentLocation.getLatitude(), 1e-6);
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < menu.size(); i++)
            items.add(menu.getItem(i).getTitle().toString());
        // Drawer titles in menu order with the English language.
        assertEquals(Arrays.asList("Students", "Driver Profile", "Arrived School", "Pick up from school",
                "Broad Cast Messages", "English", "Arabic", "logout"), items);
        // The Arabic switch retitles the menu and stores Arabic as the app language.
        home.arabicSwitch.setChecked(true);
        assertEquals("الطلاب", menu.findItem(R.id.nav_students).getTitle().toString());
        assertEquals("Arabic", ((AppVariables) app()).getLanguage());
        int held = locationListeners();
        destroy(home);
        // Destroying home must release exactly one of the location listeners.
        assertEquals("the home map's location updates end with it", held - 1, locationListeners());
    }

    @Test
    public void onlineSendsEachPositionUntilTheNotificationStopsIt() throws Exception {
        DriverActivity home = driverHome();
        final TrackerService service = goOnline(home).get();
        assertEquals("Online", text(home, R.id.driverStatusTextView));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // While tracking, the service runs in the foreground with this notification.
        assertEquals("Tap to stop tracking", shadowOf(notification).getContentText().toString());
        moveTo(31.96, 35.90);
        assertEquals(31.96, service.lastLocation.getLatitude(), 1e-6);
        // Each fix is published under the driver's name in the school's node, with lat read back
        // from the Map.
        assertEquals(31.96, (Double) ((Map<?, ?>) buses.get("Fouad")).get("lat"), 1e-6);
        // Sending the notification's intent makes the service stop itself. Then the home reads
        // Offline and the entry is gone.
        notification.contentIntent.send();
        waitFor("the service to stop", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(service).isStoppedBySelf();
            }
        });
        assertEquals("Offline", text(home, R.id.driverStatusTextView));
        assertFalse(onTheMap("Fouad"));
    }

    @Test
    public void myStudentsListsThemAndFiltersByStatusAndName() {
        DriverActivity home = driverHome();
        moveTo(31.95, 35.91);
        StudentDrilverListActivity list = myStudents(home);
        // Each row shows the name and a readable form of the stored status.
        assertEquals(Arrays.asList("Sara At School", "Yousef At Home", "Reem At Bus From Home"), rows(list.listView));
        ((Spinner) list.findViewById(R.id.spstatus)).setSelection(4);
        assertEquals(Arrays.asList("Yousef At Home"), search(list));
        ((Spinner) list.findViewById(R.id.spstatus)).setSelection(0);
        // Selection 0 with lower-case re still finds Reem.
        list.studentNameInput.setText("re");
        assertEquals(Arrays.asList("Reem At Bus From Home"), search(list));
        int held = locationListeners();
        destroy(list);
        assertEquals("the list's location updates end with it", held - 1, locationListeners());
    }

    @Test
    public void nearestPickupTellsTheParentAndOpensThatStudent() throws Exception {
        // With Sara also at home, the nearest-pickup choice is made between two at-home students.
        row("students", "stname", "Sara").put("status", "athome");
        DriverActivity home = driverHome();
        moveTo(31.95, 35.91);
        StudentDrilverListActivity list = myStudents(home);
        // A second fix after the list opens gives the list a position to measure from.
        moveTo(31.969, 35.919);
        list.nearestpickup(null);
        ShowStudentDriver student = follow(list, ShowStudentDriver.class);
        assertEquals("Yousef (athome)", text(student, R.id.textViewfname));
        // The nearest pickup opens Yousef and sends his parents a message.
        assertTrue(messageAbout("12").getString("text").startsWith("bus is coming to Yousef home"));
    }

    @Test
    public void studentDetailShowsPhotoAndPhoneAndSetsTheStatus() throws Exception {
        row("students", "stname", "Reem").put("image", row("schools", "schoolusername", "river").getString("logo"));
        DriverActivity home = driverHome();
        moveTo(31.95, 35.91);
        StudentDrilverListActivity list = myStudents(home);
        // Position 2 is the third row, Reem (id 13); a null view is enough for this click.
        list.listView.performItemClick(null, 2, 2);
        ShowStudentDriver first = follow(list, ShowStudentDriver.class);
        // switching the language re-opens the screen for the same student, twice back to English
        ((Switch) first.findViewById(R.id.actionbar_switch)).toggle();
        ShowStudentDriver arabic = follow(first, ShowStudentDriver.class);
        ((Switch) arabic.findViewById(R.id.actionbar_switch)).toggle();
        final ShowStudentDriver student = follow(arabic, ShowStudentDriver.class);
        assertEquals("13", student.studentId);
        // The position travels with the student through both re-openings.
        assertEquals(first.currentLatitude, student.currentLatitude);
        // The photo and the parent's phone load after the screen opens.
        waitFor("the photo and the parent's phone", new Callable<Boolean>() {
            public Boolean call() {
                return student.parentPhone != null && ((ImageView) student.findViewById(R.id.imageView7)).getDrawable() instanceof BitmapDrawable;
            }
        });
        assertEquals(16, ((BitmapDrawable) ((ImageView) student.findViewById(R.id.imageView7)).getDrawable()).getBitmap().getWidth());
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(student, R.id.callparents);
        assertEquals("tel:962791110002", shadowOf(student).getNextStartedActivity().getData().toString());
        click(student, R.id.button8);
        // The directions button opens a maps link with the stop's coordinates to four decimals and
        // the comma URL-encoded.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=31.9800%2C35.9300",
                shadowOf(student).getNextStartedActivity().getData().toString());
        // Drop stores athome, returns to the list and tells the parent.
        click(student, R.id.drop);
        follow(student, StudentDrilverListActivity.class);
        assertEquals("athome", status("Reem"));
        assertEquals("Reem is now At Home", messageAbout("13").getString("text"));
    }

    @Test
    public void nearTheStopTheServiceOpensTheStudent() {
        DriverActivity home = driverHome();
        moveTo(31.95, 35.91);
        goOnline(home);
        StudentDrilverListActivity list = myStudents(home);
        // Position 1 is Yousef, whose stop the service later watches for.
        list.listView.performItemClick(null, 1, 1);
        ShowStudentDriver student = follow(list, ShowStudentDriver.class);
        click(student, R.id.button8);
        // Takes the directions intent off the queue, so the next started activity must come from
        // the service.
        shadowOf(student).getNextStartedActivity();
        moveTo(31.95, 35.91);
        // At the starting position the student's stop is far away, and the app reports it ready.
        assertTrue("a stop 2 km away opened", ((AppVariables) app()).isReady());
        moveTo(31.9695, 35.9195);
        final Intent[] near = new Intent[1];
        waitFor("the stop's student", new Callable<Boolean>() {
            public Boolean call() {
                // Each call consumes a started intent; the array keeps it for the check below.
                near[0] = shadowOf(app()).getNextStartedActivity();
                return near[0] != null;
            }
        });
        // Opens the screen the service asked for, showing Yousef's pickup address.
        ShowStudentDriver stop = open(near[0]);
        assertEquals("Yousef home", text(stop, R.id.textViewaddresspickup));
    }

    @Test
    public void arrivedAtSchoolMovesTheBusStudentsToSchool() throws Exception {
        DriverActivity home = driverHome();
        drawer(home, R.id.nav_arrived);
        ArrivedActivity arrived = follow(home, ArrivedActivity.class);
        // OK on the confirmation moves the students on the bus to school.
        confirmation().findViewById(R.id.ok).performClick();
        waitMessage("successfully updated");
        // The screen stays until the result alert is closed, then returns home.
        assertFalse("the result is read on the arrival screen", arrived.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(arrived, DriverActivity.class);
        assertEquals("atschool", status("Reem"));
    }

    @Test
    public void arrivedCancelledThenHomeGoesHome() {
        DriverActivity home = driverHome();
        drawer(home, R.id.nav_arrived);
        ArrivedActivity arrived = follow(home, ArrivedActivity.class);
        // Cancel returns home, and the screen's Home button goes there too.
        confirmation().findViewById(R.id.cancle).performClick();
        follow(arrived, DriverActivity.class);
        press(arrived, "Home");
        follow(arrived, DriverActivity.class);
    }

    @Test
    public void pickupCountsTheStudentsAtSchoolAndTakesThem() throws Exception {
        DriverActivity home = driverHome();
        drawer(home, R.id.nav_pickupschool);
        pickup pickup = follow(home, pickup.class);
        Dialog confirm = confirmation();
        // The text ends with the count of students at school, here only Sara.
        assertTrue(((TextView) confirm.findViewById(R.id.input)).getText().toString().endsWith("you have 1 students"));
        confirm.findViewById(R.id.ok).performClick();
        waitMessage("successfully updated");
        assertFalse("the result is read on the pickup screen", pickup.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(pickup, DriverActivity.class);
        // Taken students move from at school to on the bus home.
        assertEquals("atbustohome", status("Sara"));
    }

    @Test
    public void logoutDeletesTheTokenStopsTrackingAndClearsData() throws Exception {
        DriverActivity home = driverHome();
        goOnline(home);
        final String token = prefs().getString("token", "");
        // Going online has registered the device token on the server.
        assertNotNull(row("tokens", "token", token));
        drawer(home, R.id.nav_logout);
        // Logout empties preferences and stops tracking at once; the token is deleted on the
        // server later.
        assertEquals(0, prefs().getAll().size());
        assertEquals(TrackerService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        follow(home, Chooseschool.class);
        waitFor("the token deleted", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return row("tokens", "token", token) == null;
            }
        });
        assertFalse(onTheMap("Fouad"));
    }

    // ---------------------------------------------------------------- rules, branches, refusals

    @Test
    public void homeAsksForLocationPermissionAndLocationAndClosesWhenRefused() {
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        DriverActivity home = driverHome();
        // Without permission, home asks for it with request code 2161.
        assertEquals(2161, shadowOf(home).getLastRequestedPermission().requestCode);
        // Clears what home started before the permission result, so the settings intent below is
        // the next one.
        shadowOf(home).getNextStartedActivity();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.onRequestPermissionsResult(2161, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Permission granted with both providers off brings the turn-on-location alert. Its
        // positive button opens the location settings.
        assertEquals("Please turn on location (GPS) to continue", alertText());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // A refusal shows a toast and finishes home.
        home.onRequestPermissionsResult(2161, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Location Permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void switchingOffOrLosingTheNetworkStopsTracking() {
        DriverActivity home = driverHome();
        ServiceController<TrackerService> service = goOnline(home);
        moveTo(31.95, 35.91);
        home.driverStatusSwitch.setChecked(false);
        assertEquals(TrackerService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // Robolectric does not destroy a stopped service itself, so the test does.
        service.destroy();
        assertEquals("Offline", text(home, R.id.driverStatusTextView));
        assertFalse(onTheMap("Fouad"));
        // Going online again starts a new service intent.
        home.driverStatusSwitch.setChecked(true);
        assertNotNull(shadowOf(app()).getNextStartedService());
        network(false);
        // The fix that arrives without a network switches tracking off and shows the connection
        // alert.
        moveTo(31.96, 35.90);
        assertEquals("Offline", text(home, R.id.driverStatusTextView));
        assertNotNull(shadowOf(app()).getNextStoppedService());
        assertEquals("Check your Internet Connection and try again", alertText());
        assertFalse(onTheMap("Fouad"));
        // While offline, the switch refuses to turn on and no service starts.
        home.driverStatusSwitch.setChecked(true);
        assertFalse(home.driverStatusSwitch.isChecked());
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void nearestStudentNeedsMyPositionAndAStudentOfThatKind() throws Exception {
        DriverActivity home = driverHome();
        moveTo(31.95, 35.91);
        StudentDrilverListActivity list = myStudents(home);
        // The only fix came before the list opened, so the list has no position and says so.
        list.nearestpickup(null);
        assertEquals("We couldnt find your location try again", alertText());
        moveTo(31.95, 35.91);
        // Once it has a position, nearest drop finds no student of that kind.
        list.nearestdrop(null);
        assertEquals("you dont have any students in this list", alertText());
        assertEquals(0, table("messages").length());
    }

    @Test
    public void refusedStatusChangeIsShownAndNotifiesNobody() throws Exception {
        DriverActivity home = driverHome();
        moveTo(31.95, 35.91);
        home.arabicSwitch.setChecked(true);
        StudentDrilverListActivity list = myStudents(home);
        // A changed stored password makes the server refuse the status change.
        prefs().edit().putString("userpass", "changed elsewhere").commit();
        list.listView.performItemClick(null, 2, 2);
        ShowStudentDriver student = follow(list, ShowStudentDriver.class);
        click(student, R.id.absent);
        follow(student, StudentDrilverListActivity.class);
        // The toast keeps its English text while the alert follows the Arabic setting. Neither the
        // status nor the messages change.
        assertEquals("please Login again", ShadowToast.getTextOfLatestToast());
        assertEquals("الرجاء تسجيل الدخول", alertText());
        assertEquals("atbusfromhome", status("Reem"));
        assertEquals(0, table("messages").length());
    }

    /** Without the network a status change and the arrival show the code's retry text and change nothing. */
    @Test
    public void statusChangeAndArrivalWithoutNetworkSayTryAgain() throws Exception {
        DriverActivity home = driverHome();
        moveTo(31.95, 35.91);
        home.arabicSwitch.setChecked(true);
        StudentDrilverListActivity list = myStudents(home);
        list.listView.performItemClick(null, 2, 2);
        final ShowStudentDriver student = follow(list, ShowStudentDriver.class);
        // The phone load has to finish before the server goes down.
        waitFor("the parent's phone", () -> student.parentPhone != null);
        server.stop();
        click(student, R.id.absent);
        follow(student, StudentDrilverListActivity.class);
        assertEquals("حاول مرة أخرى", alertText());
        drawer(home, R.id.nav_arrived);
        ArrivedActivity arrived = follow(home, ArrivedActivity.class);
        confirmation().findViewById(R.id.ok).performClick();
        // The arrival confirmation fails the same way; after its alert the screen returns home.
        waitMessage("حاول مرة أخرى");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(arrived, DriverActivity.class);
        // Both failed calls left the stored status unchanged.
        assertEquals("atbusfromhome", status("Reem"));
    }

    @Test
    public void arrivedWithNobodyOnTheBusAndCancelledPickupChangeNothing() throws Exception {
        // With Reem at school, nobody is on the bus, so the arrival finds no students.
        row("students", "stname", "Reem").put("status", "atschool");
        DriverActivity home = driverHome();
        goOnline(home);
        drawer(home, R.id.nav_arrived);
        ArrivedActivity arrived = follow(home, ArrivedActivity.class);
        confirmation().findViewById(R.id.ok).performClick();
        waitMessage("No Students Found");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        home = follow(arrived, DriverActivity.class);
        // The tracking state survives the trip through the arrival screen.
        assertEquals("Online", text(home, R.id.driverStatusTextView));
        drawer(home, R.id.nav_pickupschool);
        pickup pickup = follow(home, pickup.class);
        // Cancelling the pickup leaves both students at school.
        confirmation().findViewById(R.id.cancle).performClick();
        follow(pickup, DriverActivity.class);
        assertEquals("atschool", status("Sara"));
        assertEquals("atschool", status("Reem"));
    }
}
