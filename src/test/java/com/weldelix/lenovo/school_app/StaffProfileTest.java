/*
 * Robolectric tests of the staff profile screens, run against the test server: each signs a staff
 * member in, opens ViewProfilestaff from that member's dashboard and reads its views once the
 * profile has loaded. The helpers build on one another: adelsProfile signs Adel in and waits
 * through profileOf, and adelsEditScreen and pickAndUpload answer the profile's picture prompt
 * with the negative or positive button to reach the edit screen or Photostaff. Saved data is
 * checked in the server rows read by row() and in a fresh profile after a new sign-in. Clearing
 * the preferences between sign-ins within one test stands for a logout.
 */
package com.weldelix.lenovo.school_app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.util.Base64;

import com.android.volley.TimeoutError;
import com.cloud.paper.school_app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The staff profile, its edit screen and the staff photo. */
public class StaffProfileTest extends SchoolTestBase {

    /**
     * Follows the activity the dashboard started and polls until the name view has text, the sign
     * that the profile reply has filled the screen; callers read the other views only after this.
     */
    private static ViewProfilestaff profileOf(Activity dashboard) {
        final ViewProfilestaff profile = follow(dashboard, ViewProfilestaff.class);
        waitFor("the staff profile", new Callable<Boolean>() {
            public Boolean call() {
                return profile.nameText.getText().length() > 0;
            }
        });
        return profile;
    }

    /** Adel's profile, from the app's start. */
    private ViewProfilestaff adelsProfile(String password) {
        TeacherActivity teacher = signIn("River", "Adel", password, TeacherActivity.class);
        click(teacher, R.id.viewprofile);
        return profileOf(teacher);
    }

    /**
     * Clicks a button of the dialog Robolectric saw shown last, so it must come right after the
     * screen has put up the dialog meant.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    /** Adel's edit screen, its picture question answered "later" and its form loaded. */
    private EditProfileStaff adelsEditScreen() {
        ViewProfilestaff profile = adelsProfile("adel1");
        // The profile opens with the picture prompt and the negative button leaves it; the edit
        // screen puts up a prompt of its own, answered the same way below.
        answer(DialogInterface.BUTTON_NEGATIVE);
        click(profile, R.id.edit);
        final EditProfileStaff edit = follow(profile, EditProfileStaff.class);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // The form counts as loaded once the phone field has text; the tests edit the fields only
        // after that.
        waitFor("the form", new Callable<Boolean>() {
            public Boolean call() {
                return edit.phoneField.getText().length() > 0;
            }
        });
        return edit;
    }

    /** The picture prompt of Adel's profile leads to Photostaff, where a picked image is uploaded. */
    private Photostaff pickAndUpload(String expectedReply) throws Exception {
        ViewProfilestaff profile = adelsProfile("adel1");
        answer(DialogInterface.BUTTON_POSITIVE);
        Photostaff photo = follow(profile, Photostaff.class);
        click(photo, R.id.buttonUpload); // nothing picked yet: the upload button opens the chooser
        Intent chooser = shadowOf(photo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        String png = row("schools", "schoolusername", "river").getString("logo"); // a 16x16 PNG
        // The content resolver shadow serves these PNG bytes for the picked URI, so Photostaff
        // reads a real image when the result arrives.
        shadowOf(photo.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(Base64.decode(png, Base64.DEFAULT)));
        shadowOf(photo).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        click(photo, R.id.buttonUpload);
        waitToast(expectedReply);
        return photo;
    }

    @Test
    public void staffSeeTheirProfile() {
        ViewProfilestaff adels = adelsProfile("adel1");
        assertEquals("0791110003", adels.phoneText.getText().toString());
        // a request that times out brings an error without a message: a toast, and the screen stays
        new StaffProfileErrorCallback(adels).onErrorResponse(new TimeoutError());

        prefs().edit().clear().commit(); // as a logout leaves them
        ManagerActivity manager = signIn("River", "Kareem", "kareem1", ManagerActivity.class);
        click(manager, R.id.viewprofile);
        assertEquals("kareem@river.example", profileOf(manager).emailText.getText().toString());

        prefs().edit().clear().commit();
        DriverActivity driver = signIn("River", "Fouad", "fouad1", DriverActivity.class);
        ((NavigationView) driver.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);
        assertEquals("Fouad", profileOf(driver).nameText.getText().toString());
    }

    @Test
    public void staffEditContactDataAndPassword() throws Exception {
        EditProfileStaff edit = adelsEditScreen();
        new StaffErrorListener(edit).onErrorResponse(new TimeoutError());
        edit.phoneField.setText("0791119999");
        edit.emailField.setText("adel@new.example");
        edit.addressField.setText("Jerash");
        // The back button submits the edited fields; the success message shows the server accepted
        // them.
        click(edit, R.id.back);
        waitMessage("successfully updated");

        changePassword(edit, "adel1", "adel2", "adel2");
        follow(edit, Chooseschool.class); // the new password signs the user out

        // Signing in with the new password proves it was stored, and the fresh profile shows the
        // saved contact data.
        ViewProfilestaff profile = adelsProfile("adel2");
        assertEquals("0791119999", profile.phoneText.getText().toString());
        assertEquals("adel@new.example", profile.emailText.getText().toString());
        assertEquals("Jerash", profile.addressText.getText().toString());
    }

    @Test
    public void editRefusesBadPhoneTakenPhoneAndWrongPasswords() throws Exception {
        EditProfileStaff edit = adelsEditScreen();
        edit.phoneField.setText("12");
        click(edit, R.id.back);
        assertNotNull(edit.phoneField.getError());
        edit.phoneField.setText("0791110004"); // Basma's
        click(edit, R.id.back);
        waitMessage("this phone number is already exist");
        // The server row keeps Adel's old number, so neither refused phone was saved.
        assertEquals("0791110003", row("users", "username", "Adel").getString("userphone"));

        changePassword(edit, "adel1", "adel2", "adel3");
        waitMessage("new pass and confirm is not match");
        changePassword(edit, "wrong1", "adel2", "adel2");
        waitMessage("error old pass");
        // No started activity means the screen did not sign the user out after either refused
        // change.
        assertNull("still signed in", shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void passwordChangeWithoutNetworkSaysTryAgainAndStaysSignedIn() throws Exception {
        EditProfileStaff edit = adelsEditScreen();
        server.stop();
        changePassword(edit, "adel1", "adel2", "adel2");
        waitMessage("oops! Please try again!");
        assertNull("still signed in", shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void staffPhotoPromptLeadsToUploadAndProfileShowsIt() throws Exception {
        Photostaff photo = pickAndUpload("Image Uploaded Successfully");
        // Once the upload succeeds, the user row's image column holds something other than the
        // text "null".
        assertNotEquals("null", row("users", "username", "Adel").getString("userimage"));

        answer(DialogInterface.BUTTON_POSITIVE);
        ViewProfilestaff profile = profileOf(photo);
        // The profile reached after the upload does not put up the picture prompt again.
        assertNotEquals("no new picture prompt", "Please choose a profile picture",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The picture shown is not the very bitmap object held by the application.
        assertNotSame(((AppVariables) profile.getApplication()).getBitmap(), ((BitmapDrawable) profile.profilePic.getDrawable()).getBitmap());

        // Uploading the image that is already stored is refused with a toast of its own.
        click(photo, R.id.buttonUpload);
        waitToast("You are trying to uploade the same picture");
    }
}
