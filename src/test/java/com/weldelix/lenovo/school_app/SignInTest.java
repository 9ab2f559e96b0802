/*
 * Drives the app under Robolectric from its launcher through school choice, login, the
 * forgot-password dialogs, the language switch and each role's dashboard, checking what reaches
 * the in-process server's tables (tokens, users, whatsapp) and the stored preferences. Each test
 * relies on the base class starting a fresh server before it and stopping it after. Tests that
 * sign in several users clear the preferences between them so a stored user does not change the
 * next flow. Several tests stop the server partway to check offline behaviour, and call
 * startServer again when a later step needs it back.
 */
package com.weldelix.lenovo.school_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.cloud.paper.school_app.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, signed in already, forgot password, language, dashboards, log out. */
public class SignInTest extends SchoolTestBase {

    /**
     * The toast every teacher dashboard tile gives when the account has no classes; refused
     * compares it with the latest toast.
     */
    private static final String NO_CLASSES = "لا يوجد صفوف مضافة لحسابك";

    /** Each role opens its dashboard; the messaging token is kept on the server. */
    @Test
    public void logInOpensEachRolesDashboard() throws Exception {
        // Mona's row has userid 101; the token the app stores must match the one the server keeps,
        // and the stored password is the SHA-256 of the plain one.
        signIn("River School", "Mona", "mona1", ParentActivity.class);
        waitFor("the token on the server", () -> row("tokens", "userid", "101") != null);
        assertEquals(prefs().getString("token", ""), row("tokens", "userid", "101").getString("token"));
        assertEquals(sha256("mona1"), prefs().getString("userpass", ""));
        // Each row pairs a username with its dashboard; the password is the lowercased name plus
        // "1", so "Adel" gives "adel1".
        Object[][] others = {{"Adel", TeacherActivity.class}, {"Kareem", ManagerActivity.class}, {"Fouad", DriverActivity.class}};
        for (Object[] other : others) {
            // Clearing the preferences drops the stored user, since with a user stored the welcome
            // screen skips the login screen, as signedInUserGoesStraightToDashboard shows.
            prefs().edit().clear().commit();
            String name = (String) other[0];
            LoginActivity login = logIn("River School", name, name.toLowerCase() + "1");
            // Only the started intent's class is checked; the dashboard itself is not created.
            assertEquals(((Class<?>) other[1]).getName(), nextStarted(login).getComponent().getClassName());
        }
    }

    /** Login refusals: a wrong password, an empty field, a hidden user (userflag 0). */
    @Test
    public void logInRefusals() throws Exception {
        // A wrong password gets the server's refusal, which the screen shows in textView6.
        final LoginActivity login = logIn("River School", "Mona", "wrong1");
        waitFor("the error", () -> "Error Username or Password try again".equals(text(login, R.id.textView6)));
        // An empty field is refused on the screen with the "required" error, before any request.
        login.passwordInput.setText("");
        click(login, R.id.imageView9);
        assertEquals("required", login.passwordInput.getError().toString());
        // The hidden user (userid 107) is logged in by the server far enough to store a token, yet
        // no dashboard may start; the progress dialog closing marks that the reply was handled.
        login.usernameInput.setText("Hidden");
        login.passwordInput.setText("hidden1");
        click(login, R.id.imageView9);
        waitFor("the hidden user's reply", () -> row("tokens", "userid", "107") != null && !login.progressDialog.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** With a stored user the school choice keeps the school and the welcome login opens the dashboard. */
    @Test
    public void signedInUserGoesStraightToDashboard() {
        // After this sign-in the user and school stay stored, so the school choice opened next
        // already shows River School.
        signIn("River School", "Kareem", "kareem1", ManagerActivity.class);
        Chooseschool choose = startApp();
        assertEquals("River School", choose.schoolSpinner.getSelectedItem());
        // With the stored user, the welcome screen's login button leads to the manager's dashboard
        // and not to the login screen.
        WelcomeActivity welcome = chooseSchool(choose, "River School");
        click(welcome, R.id.imageButton23);
        follow(welcome, ManagerActivity.class);
    }

    /** Forgot password: phone and role -> a code by text message -> the code -> a new password; only that one logs in. */
    @Test
    public void forgotPasswordSetsNewPassword() throws Exception {
        WelcomeActivity welcome = chooseSchool(startApp(), "River School");
        click(welcome, R.id.imageButton23);
        final LoginActivity login = follow(welcome, LoginActivity.class);
        // An unknown phone number is refused with a toast, and no message is recorded.
        askCode(login, "0790000000");
        waitToast("this phone number is not found");
        // Mona's number makes the server record one outgoing message, with the leading 0 replaced
        // by 962: "0791110001" becomes "962791110001".
        askCode(login, "0791110001");
        waitFor("the code's message", () -> table("whatsapp").length() == 1);
        JSONObject sms = table("whatsapp").getJSONObject(0);
        assertEquals("962791110001", sms.getString("phone"));
        // The code is the last six characters of the message text.
        String code = sms.getString("text").substring(sms.getString("text").length() - 6);
        waitMessage("message sent");
        // A code sure to differ from the real one is entered first: "111111" when the real code is
        // "000000", otherwise "000000".
        Dialog codeDialog = dialogWith(R.id.input);
        ((EditText) codeDialog.findViewById(R.id.input)).setText("000000".equals(code) ? "111111" : "000000");
        codeDialog.findViewById(R.id.ok).performClick();
        // The code is compared at once on the click, with no wait for the network.
        assertEquals("Error code", ShadowToast.getTextOfLatestToast());
        ((EditText) codeDialog.findViewById(R.id.input)).setText(code);
        codeDialog.findViewById(R.id.ok).performClick();
        // Only the right code opens the dialog with the new password fields.
        Dialog passDialog = dialogWith(R.id.newpass);
        ((EditText) passDialog.findViewById(R.id.newpass)).setText("fresh9");
        ((EditText) passDialog.findViewById(R.id.confirm)).setText("fresh9");
        passDialog.findViewById(R.id.ok).performClick();
        // The server stores the SHA-256 of the new password in Mona's row.
        waitFor("the new password", () -> sha256("fresh9").equals(row("users", "userid", "101").getString("userpass")));
        waitToast("successfully updated");

        // The old password now gets the login error, and only the new one opens the parent
        // dashboard.
        login.usernameInput.setText("Mona");
        login.passwordInput.setText("mona1");
        click(login, R.id.imageView9);
        waitFor("the error", () -> "Error Username or Password try again".equals(text(login, R.id.textView6)));
        login.passwordInput.setText("fresh9");
        click(login, R.id.imageView9);
        follow(login, ParentActivity.class);
    }

    /** Forgot password without the network: setting the new password and asking for a code say to try again. */
    @Test
    public void forgotPasswordWithoutNetworkSaysTryAgain() throws Exception {
        WelcomeActivity welcome = chooseSchool(startApp(), "River School");
        click(welcome, R.id.imageButton23);
        final LoginActivity login = follow(welcome, LoginActivity.class);
        askCode(login, "0791110001");
        waitFor("the code's message", () -> table("whatsapp").length() == 1);
        String sms = table("whatsapp").getJSONObject(0).getString("text");
        Dialog codeDialog = dialogWith(R.id.input);
        ((EditText) codeDialog.findViewById(R.id.input)).setText(sms.substring(sms.length() - 6));
        codeDialog.findViewById(R.id.ok).performClick();
        Dialog passDialog = dialogWith(R.id.newpass);
        ((EditText) passDialog.findViewById(R.id.newpass)).setText("fresh9");
        ((EditText) passDialog.findViewById(R.id.confirm)).setText("fresh9");
        // Stopping the server before OK makes the password update fail, which the app reports in
        // an alert.
        server.stop();
        passDialog.findViewById(R.id.ok).performClick();
        waitMessage("oops! Please try again!");
        // Asking for a code with the server stopped ends in the "try again" toast.
        askCode(login, "0791110001");
        waitToast("try again");
    }

    /** The EN/AR switch re-opens Welcome, Login and the dashboards in Arabic and back. */
    @Test
    public void languageSwitchReopensScreens() {
        // The switch re-creates the welcome screen, which must then show the Arabic text.
        WelcomeActivity welcome = switched(chooseSchool(startApp(), "River School"), "الرئيسية");
        click(welcome, R.id.imageButton23);
        LoginActivity login = follow(welcome, LoginActivity.class);
        // The login screen opened after the switch shows the same Arabic text, and its
        // required-field error is Arabic too.
        assertTrue(texts(login).contains("الرئيسية"));
        login.passwordInput.setText("");
        click(login, R.id.imageView9);
        assertEquals("مطلوب", login.passwordInput.getError().toString());
        // Switching back on the login screen restores English before the dashboards are signed in.
        switched(login, "Home");
        Object[][] users = {{"Mona", ParentActivity.class}, {"Adel", TeacherActivity.class}, {"Kareem", ManagerActivity.class}};
        for (Object[] user : users) {
            prefs().edit().clear().commit();
            String name = (String) user[0];
            @SuppressWarnings("unchecked")
            Activity dashboard = signIn("River School", name, name.toLowerCase() + "1", (Class<Activity>) user[1]);
            // Each dashboard is switched to Arabic and back; each flip re-opens the screen, so the
            // second switch acts on the new instance.
            switched(switched(dashboard, "الرئيسية"), "Home");
        }
    }

    /** The dashboards load the children or classes; each tile opens its screen. */
    @Test
    public void dashboardsLoadListsAndOpenTiles() {
        ParentActivity parent = signIn("River School", "Mona", "mona1", ParentActivity.class);
        // The children are stored as one string, "11_Sara-12_Yousef" for Mona, once the
        // dashboard's request returns.
        waitFor("the children", () -> "11_Sara-12_Yousef".equals(prefs().getString("userstudents", "")));
        // The arguments alternate a tile id and the screen class that tile must start.
        tiles(parent, R.id.calender, Classnotes.class, R.id.classnotes, classnotestype.class, R.id.viewprofile,
                ViewProfileActivity.class, R.id.button1, Track.class, R.id.button2, SocialNetworkMainActivity.class,
                R.id.button3, gradestypeparent.class);
        prefs().edit().clear().commit();
        TeacherActivity teacher = signIn("River School", "Adel", "adel1", TeacherActivity.class);
        // The teacher's classes are stored as "1A-1B" and the manager's below as "1A-1B-2A".
        waitFor("the classes", () -> "1A-1B".equals(prefs().getString("userclass", "")));
        tiles(teacher, R.id.classnotes, teacherclassnotetype.class, R.id.viewprofile, ViewProfilestaff.class,
                R.id.button2, SocialNetworkMainActivity.class, R.id.broadcast, broadcastmessagestypestaff.class,
                R.id.gradesSystem, Gradestype.class);
        prefs().edit().clear().commit();
        ManagerActivity manager = signIn("River School", "Kareem", "kareem1", ManagerActivity.class);
        waitFor("the classes", () -> "1A-1B-2A".equals(prefs().getString("userclass", "")));
        tiles(manager, R.id.calender, Managerclassnotetype.class, R.id.viewprofile, ViewProfilestaff.class,
                R.id.button2, SocialNetworkMainActivity.class, R.id.broadcast, broadcastmessagestypestaff.class,
                R.id.track, TrackingtypeActivity.class);
    }

    /** Without the network the dashboards keep the children and classes stored before. */
    @Test
    public void dashboardsKeepTheStoredListsWithoutNetwork() throws Exception {
        signIn("River School", "Mona", "mona1", ParentActivity.class);
        waitFor("the children", () -> "11_Sara-12_Yousef".equals(prefs().getString("userstudents", "")));
        // With the server stopped, a newly opened dashboard's requests fail; tasksDone lets them
        // end so the stored lists can be checked afterwards.
        server.stop();
        ParentActivity parent = open(new Intent(app(), ParentActivity.class));
        tasksDone();
        assertEquals("11_Sara-12_Yousef", prefs().getString("userstudents", ""));
        // The parent dashboard still marks that there are children, judged from the stored list.
        assertEquals("yes", parent.hasStudents);
        prefs().edit().clear().commit();
        // A new server is started for the next sign-in; it replaces the stopped one in the server
        // field.
        startServer();
        signIn("River School", "Kareem", "kareem1", ManagerActivity.class);
        waitFor("the classes", () -> "1A-1B-2A".equals(prefs().getString("userclass", "")));
        server.stop();
        open(new Intent(app(), ManagerActivity.class));
        tasksDone();
        assertEquals("1A-1B-2A", prefs().getString("userclass", ""));
        prefs().edit().clear().commit();
        startServer();
        signIn("River School", "Adel", "adel1", TeacherActivity.class);
        waitFor("the classes", () -> "1A-1B".equals(prefs().getString("userclass", "")));
        server.stop();
        TeacherActivity teacher = open(new Intent(app(), TeacherActivity.class));
        tasksDone();
        assertEquals("1A-1B", prefs().getString("userclass", ""));
        // Offline, the teacher dashboard does not mark the account as having no classes.
        assertNotEquals("not", teacher.classesAssigned);
    }

    /** The network gone right after the sign-in: no children are stored yet, and the profile opens without any. */
    @Test
    public void parentProfileOpensBeforeTheChildrenAreStored() {
        LoginActivity login = logIn("River School", "Mona", "mona1");
        // The dashboard's intent is taken but opened only after the server stops, so its request
        // for the children fails before anything is stored.
        Intent dashboard = nextStarted(login);
        server.stop();
        ParentActivity parent = open(dashboard);
        tasksDone();
        assertEquals("", prefs().getString("userstudents", ""));
        click(parent, R.id.viewprofile);
        ViewProfileActivity profile = follow(parent, ViewProfileActivity.class);
        // With no children stored, the profile's student spinner holds a single entry.
        assertEquals(1, profile.studentSpinner.getCount());
    }

    /** Dashboard refusals: a parent without children and a teacher without classes get the code's toast. */
    @Test
    public void dashboardTilesRefusedWhenEmpty() throws Exception {
        // Both new users are copies of Mona's row with their own id, name and role, added straight
        // to the server's store.
        addUser("108", "Lone", "parent");
        addUser("109", "Idle", "teacher");
        ParentActivity parent = signIn("River School", "Lone", "lone1", ParentActivity.class);
        // The parent dashboard marks "not" once the server's reply shows no children.
        waitFor("no children", () -> "not".equals(parent.hasStudents));
        refused(parent, "you dont have students", R.id.calender, R.id.classnotes, R.id.viewprofile, R.id.button1, R.id.button2, R.id.button3);
        prefs().edit().clear().commit();
        TeacherActivity teacher = signIn("River School", "Idle", "idle1", TeacherActivity.class);
        waitFor("no classes", () -> "not".equals(teacher.classesAssigned));
        refused(teacher, NO_CLASSES, R.id.classnotes, R.id.viewprofile, R.id.button2, R.id.broadcast, R.id.gradesSystem);
    }

    /** Logging out removes the token on the server, clears the stored user and opens the school choice. */
    @Test
    public void logOutFromEachDashboard() throws Exception {
        // Each row holds name, userid, dashboard class and logout view id; the teacher's logout
        // view has a different id.
        Object[][] users = {{"Mona", "101", ParentActivity.class, R.id.Logout}, {"Adel", "103", TeacherActivity.class, R.id.LogoutText},
                {"Kareem", "105", ManagerActivity.class, R.id.Logout}};
        for (Object[] user : users) {
            final String name = (String) user[0], id = (String) user[1];
            @SuppressWarnings("unchecked")
            Activity dashboard = signIn("River School", name, name.toLowerCase() + "1", (Class<Activity>) user[2]);
            // The token must exist before logout so that its removal is what the later wait
            // observes.
            waitFor("the token on the server", () -> row("tokens", "userid", id) != null);
            click(dashboard, (Integer) user[3]);
            follow(dashboard, Chooseschool.class);
            // The manager's dashboard must finish when it logs out, so Back does not lead to it.
            if (dashboard instanceof ManagerActivity)
                assertTrue("Back does not return to the manager's screen", dashboard.isFinishing());
            waitFor("the token removed", () -> row("tokens", "userid", id) == null);
            assertEquals("", prefs().getString("username", ""));
        }
    }

    /** Choosing another school on the school choice logs the stored user out there too. */
    @Test
    public void choosingAnotherSchoolLogsOut() throws Exception {
        signIn("River School", "Mona", "mona1", ParentActivity.class);
        waitFor("the token on the server", () -> row("tokens", "userid", "101") != null);
        Chooseschool choose = startApp();
        // Waits until the school choice has loaded the stored school's data before another school
        // is picked.
        waitFor("the stored school's data", () -> choose.schoolDomain != null);
        chooseSchool(choose, "Oak School");
        // Picking Oak removes Mona's token and stores "oak" as the school's user name.
        waitFor("the token removed", () -> row("tokens", "userid", "101") == null && "oak".equals(prefs().getString("schoolusername", "")));
        assertEquals("", prefs().getString("username", ""));
    }

    // ---------------------------------------------------------------- helpers

    private void addUser(String id, String name, String role) throws Exception {
        // Copying through toString gives a separate object, so editing it leaves Mona's row
        // unchanged.
        JSONObject user = new JSONObject(row("users", "userid", "101").toString());
        // The phone is "07911101" plus the id without its first digit: "108" gives "0791110108".
        user.put("userid", id).put("username", name).put("userrole", role).put("userphone", "07911101" + id.substring(1))
                .put("userpass", sha256(name.toLowerCase() + "1"));
        table("users").put(user);
    }

    /** Flips the language switch and follows the screen it re-opens, which must show the text. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T switched(T screen, String shown) {
        ((Switch) screen.findViewById(R.id.actionbar_switch)).toggle();
        // The switch restarts the same screen class, so follow expects the class of the screen it
        // left.
        T again = (T) follow(screen, screen.getClass());
        assertTrue(texts(again).contains(shown));
        return again;
    }

    /**
     * Each nextStarted consumes the intent of its click, so the next pair sees only the intent its
     * own tile starts.
     */
    private static void tiles(Activity dashboard, Object... idsAndScreens) {
        for (int i = 0; i < idsAndScreens.length; i += 2) {
            click(dashboard, (Integer) idsAndScreens[i]);
            assertEquals(((Class<?>) idsAndScreens[i + 1]).getName(), nextStarted(dashboard).getComponent().getClassName());
        }
    }

    private static void refused(Activity dashboard, String toast, int... ids) {
        for (int id : ids) {
            // Resetting first means the latest toast can only come from this click.
            ShadowToast.reset();
            click(dashboard, id);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(dashboard).getNextStartedActivity());
        }
    }

    /** Waits until the app's background tasks have ended and their results are handed to the screen. */
    private static void tasksDone() {
        // Done means every task handed to the pool has completed; the main looper is then run so
        // the tasks' results reach the screen.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor("the app's background tasks", () -> pool.getCompletedTaskCount() == pool.getTaskCount());
        ShadowLooper.idleMainLooper();
    }

    private static void askCode(LoginActivity login, String phone) {
        // The forgot-password button has no id, so it is found by its text; the dialog it opens is
        // the latest one.
        press(login, "Forgot password?");
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.input)).setText(phone);
        ((Spinner) ask.findViewById(R.id.type)).setSelection(1);
        // Running the main looper lets the role spinner report its selection before OK is clicked.
        ShadowLooper.idleMainLooper();
        ask.findViewById(R.id.ok).performClick();
    }

    /** The last shown dialog that holds the view. */
    private static Dialog dialogWith(int id) {
        // The last matching dialog in shown order wins; null when no showing dialog holds the
        // view.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.findViewById(id) != null && d.isShowing())
                found = d;
        return found;
    }

    /** Every text the screen shows. */
    private static String texts(Activity activity) {
        // The visible texts are joined with "|", so the tests check with contains whether one of
        // them holds the wanted text.
        List<String> all = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), all);
        return String.join("|", all);
    }
}
