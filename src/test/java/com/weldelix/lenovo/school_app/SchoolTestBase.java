package com.weldelix.lenovo.school_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cloud.paper.school_app.R;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the school server stand-in, started in the process with
 * the tests' own data (src/test/resources/school-test-data.json); the setting school.server points
 * the app's fixed hosts at it. Screens are started the way the app starts them: the intent an
 * activity starts is taken and its activity is created.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SchoolTestBase {

    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer(SchoolServer.load(new File("src/test/resources/school-test-data.json"))).start(0);
        System.setProperty("school.server", server.baseUrl());
        // the validator's language as a freshly started process has it (earlier tests of the class run in this one)
        InputValidator.setLanguage("English");
        // spinners report a selection after layout, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // the device's networks carry their type names (WIFI, MOBILE), which the app looks for
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : connectivity.getAllNetworkInfo())
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
    }

    @After
    public void stopServer() {
        // lets the app's background tasks finish against the server before it stops
        waitFor("the app's background tasks", new Callable<Boolean>() {
            public Boolean call() {
                ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
                return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
        });
        System.clearProperty("school.server");
        System.clearProperty("robolectric.useRealSpinnerSelection");
        server.stop();
    }

    /** Runs the main looper while the app's network threads work, until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                ShadowLooper.idleMainLooper();
                if (condition.call())
                    return;
                if (System.currentTimeMillis() > end)
                    fail("timed out waiting for " + what);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the activity starts another one and returns that intent. */
    protected static Intent nextStarted(final Activity from) {
        final Intent[] next = new Intent[1];
        waitFor("an activity started by " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows the next activity that {@code from} starts, checking its class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = nextStarted(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher intent of the manifest, as the home screen sends it. */
    protected static Intent launcherIntent() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        return intent;
    }

    /** Starts the app from its launcher and follows the splash to the school choice. */
    protected Chooseschool startApp() {
        FullscreenActivity splash = open(launcherIntent());
        Chooseschool choose = follow(splash, Chooseschool.class);
        waitFor("the school list", new Callable<Boolean>() {
            public Boolean call() {
                return choose.schoolSpinner.getAdapter() != null && choose.schoolSpinner.getAdapter().getCount() > 1;
            }
        });
        return choose;
    }

    /** Picks the school on the school choice and goes on to the welcome screen. */
    protected WelcomeActivity chooseSchool(final Chooseschool choose, final String schoolName) {
        Spinner spinner = choose.schoolSpinner;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (spinner.getAdapter().getItem(i).toString().contains(schoolName))
                spinner.setSelection(i);
        // picking first writes "" over the stored school's data, then the reply fills it in
        waitFor(schoolName + "'s data", new Callable<Boolean>() {
            public Boolean call() {
                return prefs().getString("schoolname", "").contains(schoolName) && !prefs().getString("schooldomain", "").isEmpty();
            }
        });
        choose.findViewById(R.id.imageButton18).performClick();
        return follow(choose, WelcomeActivity.class);
    }

    /** Goes from the app's start through the login screen with the given user; returns the login screen after the click. */
    protected LoginActivity logIn(String schoolName, String username, String password) {
        WelcomeActivity welcome = chooseSchool(startApp(), schoolName);
        welcome.findViewById(R.id.imageButton23).performClick();
        LoginActivity login = follow(welcome, LoginActivity.class);
        ((EditText) login.findViewById(R.id.editText)).setText(username);
        ((EditText) login.findViewById(R.id.editText2)).setText(password);
        login.findViewById(R.id.imageView9).performClick();
        return login;
    }

    /** Signs in from the app's start and returns the role's dashboard. */
    protected <T extends Activity> T signIn(String schoolName, String username, String password, Class<T> dashboard) {
        return follow(logIn(schoolName, username, password), dashboard);
    }

    protected static android.content.SharedPreferences prefs() {
        return app().getSharedPreferences("MyPref", 0);
    }

    /** The rows of one table of the server's store. */
    protected JSONArray table(String name) throws Exception {
        return server.data().getJSONArray(name);
    }

    /** The first row of the table whose field has the value, or null. */
    protected JSONObject row(String table, String field, String value) throws Exception {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++)
            if (value.equals(rows.getJSONObject(i).optString(field)))
                return rows.getJSONObject(i);
        return null;
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
    }

    protected static boolean onMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Teacher Adel from the app's start to the grades system's chooser, with the kind chosen and Go pressed. */
    protected Gradestype gradesSystem(String kind) {
        TeacherActivity teacher = signIn("River", "Adel", "adel1", TeacherActivity.class);
        waitFor("the teacher's classes", () -> prefs().getString("userclass", "").contains("1A"));
        click(teacher, R.id.gradesSystem);
        Gradestype type = follow(teacher, Gradestype.class);
        select((Spinner) type.findViewById(R.id.Studentname), kind);
        press(type, "Go");
        return type;
    }

    /** The text the TextView of the screen shows. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Chooses the item by its text, as a user would; the spinner tells its listener after layout. */
    protected static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().equals(item))
                spinner.setSelection(i, false);
    }

    /** Types the text into the field and taps its one suggestion, as a user would. */
    protected static void takeSuggestion(AutoCompleteTextView field, String typed) {
        field.append(typed);
        waitFor("the suggestion", () -> field.getAdapter().getCount() == 1);
        field.showDropDown();
        ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
    }

    /** Presses the one view that shows the text (the layouts wire these buttons by android:onClick, without ids). */
    protected static void press(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals("one button " + text, 1, found.size());
        found.get(0).performClick();
    }

    /** Waits for the app's next alert on the screen (a progress spinner is an AlertDialog too: not that one). */
    protected static AlertDialog waitForAlert(String what) {
        waitFor(what, () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The dialog's message, or null where there is no dialog or no message. */
    protected static String message(AlertDialog dialog) {
        return dialog == null || shadowOf(dialog).getMessage() == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** The message of the latest alert dialog, or null while there is none or it is a progress spinner. */
    protected static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog instanceof ProgressDialog ? null : message(dialog);
    }

    /** Waits until the latest alert dialog shows the message. */
    protected static void waitMessage(final String message) {
        waitFor("the message " + message, () -> message.equals(alert()));
    }

    /** Waits until the latest toast shows the text. */
    protected static void waitToast(final String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The SHA-256 of the text in hex, as the server stores passwords. */
    protected static String sha256(String text) throws Exception {
        return AppVariables.toHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")));
    }

    /** Adds the texts of the visible, non-empty TextViews of the view's tree, in order. */
    protected static void collect(View view, List<String> texts) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Fills the password dialog of a profile edit screen and presses OK. */
    protected static void changePassword(Activity edit, String old, String newPass, String confirm) {
        click(edit, R.id.save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.oldpass)).setText(old);
        ((EditText) dialog.findViewById(R.id.newpass)).setText(newPass);
        ((EditText) dialog.findViewById(R.id.confirm)).setText(confirm);
        dialog.findViewById(R.id.ok).performClick();
    }

    /** The realtime database stand-in is one tree per sandbox: drop its positions and the listeners of earlier screens. */
    protected static void forgetPositions() {
        ((List<?>) ReflectionHelpers.getField(FirebaseDatabase.getInstance(), "registrations")).clear();
        FirebaseDatabase.getInstance().getReference("river").removeValue();
    }
}
