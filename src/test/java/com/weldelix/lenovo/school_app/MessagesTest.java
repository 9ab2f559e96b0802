/*
 * Exercises staff broadcasts from teachers and managers, the "sent by you" and "sent to you"
 * lists, and push notifications posted by the messaging service. The helpers build the flow:
 * message appends rows to the messages table, messagesOf clears the stored login and signs a user
 * in again up to the message-type chooser, send writes text and waits for a new reply alert, and
 * shown waits for a list to finish loading and reads its texts. Each broadcast test chooses
 * options by index on the chooser screens, then checks either the alert text or the stored row's
 * sender, target kind and target. The push test starts the service directly with an intent and
 * inspects what the notification manager recorded.
 */
package com.weldelix.lenovo.school_app;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Broadcasts from teachers and managers, the sent and received lists, push notifications. */
public class MessagesTest extends SchoolTestBase {

    /** A messages row of River School (newest last, as the server appends them). */
    private void message(String senderid, String kind, Object target, String text) throws Exception {
        // Ids follow the table's current length, so the third call gets "3"; the target goes under
        // "role" when kind is "role" and under "classes" otherwise.
        table("messages").put(new JSONObject().put("id", String.valueOf(table("messages").length() + 1))
                .put("schoolusername", "river").put("senderid", senderid).put("target_kind", kind)
                .put(kind.equals("role") ? "role" : "classes", target).put("text", text).put("created", "1"));
    }

    /** Signs in from the start (after a logout: the stored login is cleared) and opens the staff's messages chooser. */
    private broadcastmessagestypestaff messagesOf(String user, Class<? extends Activity> dashboard) {
        // Clearing preferences drops any stored login, so sign-in starts from the beginning even
        // when a user was already signed in earlier in the test.
        prefs().edit().clear().commit();
        Activity home = signIn("River School", user, user.toLowerCase() + "1", dashboard);
        // The broadcast button is pressed only after the user's classes have been stored in
        // preferences.
        waitFor("the classes", () -> prefs().getString("userclass", null) != null);
        click(home, R.id.broadcast);
        return follow(home, broadcastmessagestypestaff.class);
    }

    /** The texts of a message list once the list has arrived. */
    private static List<String> shown(final Activity list) {
        // The wait ends when the latest dialog is no longer a showing progress dialog, which also
        // holds when no dialog has been shown at all.
        waitFor("the message list", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
        ViewGroup table = list.findViewById(R.id.tablelayout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++)
            texts.add(((TextView) ((ViewGroup) table.getChildAt(i)).getChildAt(0)).getText().toString().trim());
        return texts;
    }

    /** Writes the message and presses send; returns the text of the reply's alert. */
    private static String send(ManagerBroadcastActivity screen, String text) {
        // The latest alert before sending is kept so that the reply can be told apart from any
        // earlier alert.
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) screen.findViewById(R.id.editText15)).setText(text);
        click(screen, R.id.imageButton15);
        // A progress dialog is itself an alert dialog, so it is skipped until the real reply alert
        // appears.
        waitFor("the reply", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return alert();
    }

    @Test
    public void teacherBroadcastIsStoredForTheParentsOfTheChosenClasses() throws Exception {
        broadcastmessagestypestaff type = messagesOf("Adel", TeacherActivity.class);
        CalendarNotesTest.choose(type, 1);
        // Option 1 of the chooser leads to the broadcast screen, as follow expects.
        ManagerBroadcastActivity screen = follow(type, ManagerBroadcastActivity.class);
        // Choosing all classes sends to every class the teacher has, which here gives 1A and 1B.
        click(screen, R.id.all);
        assertEquals("Successfully Sent", send(screen, "Bring your books"));
        JSONObject sent = table("messages").getJSONObject(0);
        // The stored row joins sender 103, the classes array as JSON text and the message, for
        // example 103 ["1A","1B"] Bring your books.
        assertEquals("103 [\"1A\",\"1B\"] Bring your books", sent.getString("senderid") + " " + sent.get("classes") + " " + sent.getString("text"));
    }

    @Test
    public void staffMessageIsRefusedWithoutTextOrClassAndTheServersRefusalIsShown() throws Exception {
        broadcastmessagestypestaff type = messagesOf("Adel", TeacherActivity.class);
        CalendarNotesTest.choose(type, 1);
        ManagerBroadcastActivity screen = follow(type, ManagerBroadcastActivity.class);
        EditText text = screen.findViewById(R.id.editText15);
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        text.setText("Trip tomorrow");
        click(screen, R.id.imageButton15);
        // Sending with text but no class chosen sets the error on the classes input instead of the
        // text field.
        assertEquals("Please Choose an option", screen.classesInput.getError().toString());
        click(screen, R.id.all);
        text.setText("");
        click(screen, R.id.imageButton15);
        assertEquals("required", text.getError().toString());
        text.setText("Trip tomorrow!");
        click(screen, R.id.imageButton15);
        // The exclamation mark fails the letters-or-numbers check.
        assertEquals("Should contains letters or numbers only", text.getError().toString());
        // None of the three refusals produced a new alert, so no request was sent.
        assertSame("no request", before, ShadowAlertDialog.getLatestAlertDialog());

        // Changing the stored password makes the server refuse the user's saved login, and the
        // screen shows the login prompt text.
        row("users", "username", "Adel").put("userpass", "changed");
        assertEquals("please login again", send(screen, "Trip tomorrow"));
        assertEquals(0, table("messages").length());
        // With the server stopped, the request fails and the screen shows its own retry text.
        server.stop(); // no network: the code's retry text
        assertEquals("oops! Please try again!", send(screen, "Trip tomorrow"));
    }

    @Test
    public void managerBroadcastToTeachersReachesTheTeachers() throws Exception {
        broadcastmessagestypestaff type = messagesOf("Kareem", ManagerActivity.class);
        CalendarNotesTest.choose(type, 1);
        managersendmessagesto to = follow(type, managersendmessagesto.class);
        // Option 2 on the recipients screen targets the teachers role, as the stored row shows.
        CalendarNotesTest.choose(to, 2);
        ManagerBroadcastActivity screen = follow(to, ManagerBroadcastActivity.class);
        assertEquals("Successfully Sent", send(screen, "Staff meeting at noon"));
        JSONObject sent = table("messages").getJSONObject(0);
        assertEquals("105 role Teachers", sent.getString("senderid") + " " + sent.getString("target_kind") + " " + sent.getString("role"));

        type = messagesOf("Basma", TeacherActivity.class);
        // Option 3 of a teacher's chooser opens the list of messages sent to that teacher.
        CalendarNotesTest.choose(type, 3);
        assertEquals("[Staff meeting at noon]", shown(follow(type, BroadcastMessagessenttoyou.class)).toString());
    }

    @Test
    public void managerBroadcastKeepsItsRoleAcrossALanguageSwitch() throws Exception {
        broadcastmessagestypestaff type = messagesOf("Kareem", ManagerActivity.class);
        CalendarNotesTest.choose(type, 1);
        managersendmessagesto to = follow(type, managersendmessagesto.class);
        // Option 3 on the recipients screen targets the drivers role.
        CalendarNotesTest.choose(to, 3);
        ManagerBroadcastActivity screen = follow(to, ManagerBroadcastActivity.class);
        ((Switch) screen.findViewById(R.id.actionbar_switch)).setChecked(true);
        screen = follow(screen, ManagerBroadcastActivity.class);
        // The reply is expected in the switched language, given as escaped characters.
        assertEquals("\u062a\u0645 \u0627\u0644\u0627\u0631\u0633\u0627\u0644 \u0628\u0646\u062c\u0627\u062d", send(screen, "Route check"));
        // The role chosen before the relaunch is the one stored.
        assertEquals("Drivers", table("messages").getJSONObject(0).getString("role"));
    }

    @Test
    public void sentByYouListsTheTeachersMessagesAndTheManagersToTheChosenRole() throws Exception {
        message("103", "classes", new JSONArray().put("1A"), "Homework");
        message("104", "classes", new JSONArray().put("2A"), "Swim day");
        message("105", "role", "Drivers", "Fuel card");
        message("105", "role", "Teachers", "Staff meeting");
        broadcastmessagestypestaff type = messagesOf("Adel", TeacherActivity.class);
        CalendarNotesTest.choose(type, 2);
        // Adel, sender 103, sees only his own message; the messages from 104 and 105 are left out.
        assertEquals("[Homework]", shown(follow(type, BroadcastMessagessentbyyou.class)).toString());

        type = messagesOf("Kareem", ManagerActivity.class);
        CalendarNotesTest.choose(type, 2);
        BroadcastMessagessentbyyou list = follow(type, BroadcastMessagessentbyyou.class);
        // For the manager, the sent list first opens a dialog asking which role's messages to
        // show.
        Dialog roles = ShadowDialog.getLatestDialog();
        ((Spinner) roles.findViewById(R.id.input)).setSelection(3);
        // Running the main looper lets the spinner's selection be delivered before OK is pressed.
        ShadowLooper.idleMainLooper();
        roles.findViewById(R.id.ok).performClick();
        // Selection 3 picks drivers, so only the manager's message to that role is listed.
        assertEquals("[Fuel card]", shown(list).toString());
    }

    @Test
    public void sentToYouListsTheMessagesToTheManagersAndToTheDrivers() throws Exception {
        message("105", "role", "Managers", "Budget review");
        message("105", "role", "Drivers", "Route change");
        message("105", "role", "Teachers", "Staff meeting");
        broadcastmessagestypestaff type = messagesOf("Kareem", ManagerActivity.class);
        CalendarNotesTest.choose(type, 3);
        // The manager sees only the message addressed to managers.
        assertEquals("[Budget review]", shown(follow(type, BroadcastMessagessenttoyou.class)).toString());

        prefs().edit().clear().commit();
        DriverActivity driver = signIn("River School", "Fouad", "fouad1", DriverActivity.class);
        ((NavigationView) driver.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_messages, 0);
        // The driver sees only the message addressed to drivers.
        assertEquals("[Route change]", shown(follow(driver, BroadcastMessagessenttoyou.class)).toString());
    }

    @Test
    public void pushWithATitleAndBodyPostsANotificationThatOpensTheApp() {
        Bundle push = new Bundle();
        push.putString("gcm.notification.title", "River School");
        push.putString("gcm.notification.body", "please check class event");
        push.putString("message", "please check class event");
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName()).putExtras(push);
        // The messaging action resolves to MyFirebaseMessagingService, so the manifest registers
        // that service for pushes.
        assertEquals(MyFirebaseMessagingService.class.getName(), app().getPackageManager().resolveService(event, 0).serviceInfo.name);
        Robolectric.buildService(MyFirebaseMessagingService.class, event).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 0.
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("Default", posted.getChannelId());
        assertEquals(R.drawable.schoolbusmaps, posted.getSmallIcon().getResId());
        assertEquals("River School", shadowOf(posted).getContentTitle());
        assertEquals("please check class event", shadowOf(posted).getContentText());
        // Tapping the notification opens FullscreenActivity.
        assertEquals(FullscreenActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // a push with a data payload alone is shown too, under the app's name
        Bundle data = new Bundle();
        data.putString("message", "bus is late");
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent(event).replaceExtras(data)).create().startCommand(0, 2);
        // A second push posts under the same id 0, so this reads the newer notification.
        posted = shadowOf(manager).getNotification(0);
        // With no notification title in the payload, the title falls back to "School" and the text
        // comes from the "message" entry.
        assertEquals("School", shadowOf(posted).getContentTitle());
        assertEquals("bus is late", shadowOf(posted).getContentText());
    }
}
