/*
 * Robolectric tests that drive the parent's screens for signed-in parent Mona and her two
 * children, Sara (student id 11, class 1A) and Yousef (id 12). They cover the child's profile,
 * marking a child absent, editing contact data and the password, photo upload, grades and
 * messages. Each test checks both what the screens show and the rows left in the tables. The
 * private helpers build each navigation path once, so a test starts from a loaded screen. The
 * seeding helpers must run before sign-in so the screens fetch their rows. Tests that call
 * server.stop do so after reaching the screen, so only the final request meets a dead network.
 */
package com.weldelix.lenovo.school_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.TimeoutError;
import com.cloud.paper.school_app.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parent's child profile, absence, profile edit and password, photo, grades and messages. */
public class ParentTest extends SchoolTestBase {

    /** Signs Mona in and waits until her children are stored. */
    private ParentActivity mona() {
        ParentActivity parent = signIn("River School", "Mona", "mona1", ParentActivity.class);
        // The children list reaches the shared preferences only after a reply, so any later step
        // that selects "Sara" waits for it here instead of racing the request.
        waitFor("the children", () -> prefs().getString("userstudents", "").contains("Sara"));
        return parent;
    }

    /** From the dashboard through the chooser, Grades picked and Go pressed. */
    private gradestypeparent gradesChooser(ParentActivity parent) {
        // R.id.button3 opens the type chooser shared by grades and, in ReadingLogTest, the reading
        // log; the spinner item then picks the branch.
        click(parent, R.id.button3);
        gradestypeparent type = follow(parent, gradestypeparent.class);
        select((Spinner) type.findViewById(R.id.Studentname), "Grades");
        press(type, "Go");
        return type;
    }

    /** From the dashboard to the child's profile. */
    private ViewProfileActivity profile(ParentActivity parent, String child) {
        click(parent, R.id.viewprofile);
        ViewProfileActivity profile = follow(parent, ViewProfileActivity.class);
        select(profile.studentSpinner, child);
        // Selecting a child starts a load, so the first-name field showing the child's name is
        // what marks the profile as ready.
        waitFor("the profile of " + child, () -> text(profile, R.id.firstnametxt).equals(child));
        return profile;
    }

    /** From the child's profile to the edit screen, loaded. */
    private EditProfileActivity edit(ViewProfileActivity profile) {
        click(profile, R.id.edit);
        EditProfileActivity edit = follow(profile, EditProfileActivity.class);
        // A non-empty email means the loaded data has filled the form, so a test's later setText
        // calls replace real values rather than preceding them.
        waitFor("the form", () -> edit.emailEdit.getText().length() > 0);
        return edit;
    }

    /** Follows a screen that restarts itself (on another child) to its latest instance, until the condition holds. */
    private <T extends Activity> T settle(T first, String what, Predicate<T> condition) {
        // A one-element list serves as a mutable holder, because the lambda passed to waitFor may
        // only capture effectively final locals.
        List<T> current = new ArrayList<>();
        current.add(first);
        waitFor(what, () -> {
            // Each poll takes the next activity the current instance started, if any, so a restart
            // on another child is noticed as soon as it happens.
            Intent next = shadowOf(current.get(0)).getNextStartedActivity();
            // Without a restart of the same class, the condition is judged on the current
            // instance; a start of some other class is consumed here and ignored.
            if (next == null || !next.getComponent().getClassName().equals(first.getClass().getName()))
                return condition.test(current.get(0));
            // A restart is opened and the poll reports false, so the condition is next tested on
            // the new instance; choosing Yousef on Gradesparent takes exactly this path once.
            current.set(0, open(next));
            return false;
        });
        // Returns the newest instance, which the caller must use from then on because the first
        // one has been replaced.
        return current.get(0);
    }

    /** The texts of a table's rows, cells joined with " | ". */
    private static List<String> rows(TableLayout table) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            // Every child is cast to TableRow and every cell to TextView, so a table holding
            // anything else fails with ClassCastException.
            TableRow row = (TableRow) table.getChildAt(i);
            StringBuilder line = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++)
                line.append(j == 0 ? "" : " | ").append(((TextView) row.getChildAt(j)).getText().toString().trim());
            rows.add(line.toString());
        }
        return rows;
    }

    private void exam(String id, String classname, String subject, String description, String outof) throws Exception {
        // Exams belong to school "river" and a class; the grade screens show description, subject
        // and the outof value from this row.
        table("exams").put(new JSONObject().put("examid", id).put("schoolusername", "river").put("classname", classname)
                .put("subject", subject).put("description", description).put("outof", outof));
    }

    private void grade(String examid, String stid, String grade) throws Exception {
        // stid links the grade to a student, "11" being Sara and "12" Yousef.
        table("grades").put(new JSONObject().put("examid", examid).put("stid", stid).put("grade", grade));
    }

    private void message(String text, String kind, String target) throws Exception {
        // The id is the table's length plus one, so the first message gets "1", the second "2";
        // every message comes from teacher 103.
        JSONObject m = new JSONObject().put("id", String.valueOf(table("messages").length() + 1)).put("schoolusername", "river")
                .put("senderid", "103").put("sender_role", "teacher").put("target_kind", kind).put("text", text);
        // A "classes" message names its target classes in an array, while any other kind stores
        // the target in the role field.
        if (kind.equals("classes"))
            m.put("classes", new JSONArray().put(target));
        else
            m.put("role", target);
        table("messages").put(m);
    }

    @Test
    public void childProfileShowsTheChildAndOffersAPhoto() throws Exception {
        ViewProfileActivity profile = profile(mona(), "Sara");
        // The ids do not match their content: imageView65 holds the email, usernametext the phone
        // and phonetext the address.
        assertEquals("mona@river.example", text(profile, R.id.imageView65));
        assertEquals("0791110001", text(profile, R.id.usernametext));
        assertEquals("Amman", text(profile, R.id.phonetext));
        // a request that times out brings an error without a message: a toast, and the screen stays
        new ProfileErrorCallback(profile).onErrorResponse(new TimeoutError());
        // Sara has no photo yet, so the profile asks for one; accepting opens Photo for student id
        // "11".
        assertEquals("Please choose a profile picture", alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("11", follow(profile, Photo.class).studentId);
    }

    @Test
    public void absentMarksTheChildAbsent() throws Exception {
        ViewProfileActivity profile = profile(mona(), "Sara");
        click(profile, R.id.absent);
        assertEquals("Are you sure this student is absent", alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitMessage("successfully updated");
        assertEquals("absent", row("students", "stname", "Sara").getString("status"));
        // Only the chosen child changes; Yousef keeps his "athome" status.
        assertEquals("athome", row("students", "stname", "Yousef").getString("status"));
    }

    @Test
    public void editSavesTheContactDataAndTheProfileShowsIt() throws Exception {
        ParentActivity parent = mona();
        EditProfileActivity edit = edit(profile(parent, "Sara"));
        // A timeout error must leave the loaded form as it was, which the name check on the next
        // line confirms.
        new ProfileErrorListener(edit).onErrorResponse(new TimeoutError());
        assertEquals("Sara", edit.nameText.getText().toString());
        edit.emailEdit.setText("mona@home.example");
        edit.phoneEdit.setText("0799990000");
        edit.addressEdit.setText("Jabal Amman 3");
        // R.id.back is the save action on this screen.
        click(edit, R.id.back);
        waitMessage("successfully updated");
        assertEquals("mona@home.example", row("users", "username", "Mona").getString("useremail"));
        // Reopening the profile reloads it, so the new values come back from the saved user row,
        // not from the edit form.
        ViewProfileActivity again = profile(parent, "Sara");
        assertEquals("mona@home.example", text(again, R.id.imageView65));
        assertEquals("0799990000", text(again, R.id.usernametext));
        assertEquals("Jabal Amman 3", text(again, R.id.phonetext));
    }

    @Test
    public void editRefusesABadPhoneAndAPhoneOfAnotherUser() throws Exception {
        EditProfileActivity edit = edit(profile(mona(), "Sara"));
        // Five digits fail the local check: the field gets an error and no request changes the
        // stored phone.
        edit.phoneEdit.setText("07999");
        click(edit, R.id.back);
        assertEquals("0791110001", row("users", "username", "Mona").getString("userphone"));
        assertNotNull(edit.phoneEdit.getError());
        // A well-formed number that another user already has passes locally but is refused by the
        // server's reply.
        edit.phoneEdit.setText("0791110002");
        click(edit, R.id.back);
        waitMessage("this phone number is already exist");
        assertEquals("0791110001", row("users", "username", "Mona").getString("userphone"));
    }

    @Test
    public void passwordChangeLogsOutAndTheNewPasswordSignsIn() throws Exception {
        EditProfileActivity edit = edit(profile(mona(), "Sara"));
        changePassword(edit, "mona1", "mona2", "mona2");
        // A successful change signs the parent out and returns to the school chooser.
        follow(edit, Chooseschool.class);
        // The stored password is the SHA-256 of the new one, and the saved preference is cleared,
        // so only the new password signs in.
        assertEquals(sha256("mona2"), row("users", "username", "Mona").getString("userpass"));
        assertEquals("", prefs().getString("userpass", ""));
        signIn("River School", "Mona", "mona2", ParentActivity.class);
    }

    @Test
    public void passwordChangeRefusesAMismatchAndAWrongOldPassword() throws Exception {
        EditProfileActivity edit = edit(profile(mona(), "Sara"));
        changePassword(edit, "mona1", "mona2", "mona3");
        // The mismatch is caught on the device with an alert, before any request; the wrong old
        // password needs the server's reply.
        assertEquals("new pass and confirm is not match", alert());
        changePassword(edit, "wrong1", "mona2", "mona2");
        waitMessage("error old pass");
        assertEquals(sha256("mona1"), row("users", "username", "Mona").getString("userpass"));
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void passwordChangeWithoutNetworkSaysTryAgainAndStaysSignedIn() throws Exception {
        EditProfileActivity edit = edit(profile(mona(), "Sara"));
        server.stop();
        changePassword(edit, "mona1", "mona2", "mona2");
        waitMessage("oops! Please try again!");
        assertNull(shadowOf(edit).getNextStartedActivity());
        // The preference still holds the old hash, so the failed change leaves the parent signed
        // in.
        assertEquals(sha256("mona1"), prefs().getString("userpass", ""));
    }

    @Test
    public void photoIsPickedUploadedAndShownOnTheProfile() throws Exception {
        ViewProfileActivity profile = profile(mona(), "Sara");
        // Dismisses the "choose a profile picture" alert through its positive button, which leads
        // to Photo.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Photo photo = follow(profile, Photo.class);
        click(photo, R.id.buttonUpload); // nothing chosen yet: the picker opens instead
        Intent pick = shadowOf(photo).getNextStartedActivity();
        // The started intent is a chooser wrapping the ACTION_GET_CONTENT picker in its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals("null", row("students", "stname", "Sara").optString("image", "null"));
        // A 60x80 solid-colour PNG in the cache directory stands as the picked file.
        File file = new File(app().getCacheDir(), "child.png");
        Bitmap image = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file's Uri as the picker's result, so the second upload click sends it.
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        click(photo, R.id.buttonUpload);
        waitMessage("Image Uploaded Successfully");
        assertNotEquals("null", row("students", "stname", "Sara").getString("image"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ViewProfileActivity shown = follow(photo, ViewProfileActivity.class);
        select(shown.studentSpinner, "Sara");
        waitFor("the profile", () -> text(shown, R.id.firstnametxt).equals("Sara"));
        Bitmap pic = ((BitmapDrawable) shown.profilePic.getDrawable()).getBitmap();
        // The shown bitmap is 480x640, eight times the 60x80 upload on each side (60x8 = 480, 80x8
        // = 640).
        assertEquals(480, pic.getWidth());
        assertEquals(640, pic.getHeight());
        // With an image stored, the profile no longer prompts for a picture.
        assertNotEquals("Please choose a profile picture", alert());
    }

    @Test
    public void gradesListTheChildsGradesAndReloadForAnotherChild() throws Exception {
        exam("1", "1A", "Math", "Quiz1", "20");
        grade("1", "11", "18");
        exam("2", "2A", "Science", "Test1", "50");
        grade("2", "12", "41");
        ParentActivity parent = mona();
        gradestypeparent type = gradesChooser(parent);
        // A condition of true just takes whichever Gradesparent instance is current once any
        // pending restart has been followed.
        Gradesparent grades = settle(follow(type, Gradesparent.class), "the grades screen", g -> true);
        select(grades.studentSpinner, "Sara");
        grades = settle(grades, "Sara's grades", g -> rows(g.gradesTable).size() > 1);
        // Header plus Sara's row; the description reads description-subject-Out Of outof, here
        // "Quiz1-Math-Out Of 20", with 18 as the grade.
        assertEquals("[Description | Grade, Quiz1-Math-Out Of 20 | 18]", rows(grades.gradesTable).toString());
        select(grades.studentSpinner, "Yousef");
        grades = settle(grades, "Yousef's grades", g -> rows(g.gradesTable).contains("Test1-Science-Out Of 50 | 41"));
        // Two rows, header and Yousef's Test1, show that Sara's Quiz1 row went with the reload.
        assertEquals(2, rows(grades.gradesTable).size());
        // Home on the chooser leads back to the dashboard.
        press(type, "Home");
        follow(type, ParentActivity.class);
    }

    @Test
    public void gradesWithoutNetworkDismissTheSpinner() throws Exception {
        ParentActivity parent = mona();
        gradestypeparent type = gradesChooser(parent);
        Gradesparent grades = settle(follow(type, Gradesparent.class), "the grades screen", g -> true);
        server.stop();
        // The toast count before the request lets the wait below detect only the error's new
        // toast.
        int toasts = ShadowToast.shownToastCount();
        select(grades.studentSpinner, "Sara");
        settle(grades, "the error's toast", g -> ShadowToast.shownToastCount() > toasts);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The latest dialog is the loading ProgressDialog, and it must be closed after the failed
        // request.
        assertFalse("the spinner dismissed", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void messagesListWhatWasSentToTheChildsParentsAndReloadForAnotherChild() throws Exception {
        message("Trip on Monday", "classes", "1A");
        message("Science fair", "classes", "2A");
        message("School closed Friday", "role", "Parents");
        message("Staff meeting", "role", "Teachers");
        ParentActivity parent = mona();
        click(parent, R.id.classnotes);
        classnotestype type = follow(parent, classnotestype.class);
        select((Spinner) type.findViewById(R.id.Studentname), "Messages");
        press(type, "Go");
        broadcastmessages messages = settle(follow(type, broadcastmessages.class), "the messages screen", m -> true);
        select(messages.studentSpinner, "Sara");
        // messagesTable is null until the first reply is shown, so the condition checks it before
        // counting rows.
        messages = settle(messages, "Sara's messages", m -> m.messagesTable != null && m.messagesTable.getChildCount() > 0);
        // Sara in 1A sees the Parents broadcast and her class's message, never the Teachers one or
        // 2A's; message 3 is listed before message 1.
        assertEquals("[School closed Friday, Trip on Monday]", rows(messages.messagesTable).toString());
        select(messages.studentSpinner, "Yousef");
        messages = settle(messages, "Yousef's messages", m -> m.messagesTable != null && rows(m.messagesTable).contains("Science fair"));
        assertEquals("[School closed Friday, Science fair]", rows(messages.messagesTable).toString());
    }
}
