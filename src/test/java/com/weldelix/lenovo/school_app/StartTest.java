package com.weldelix.lenovo.school_app;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.TimeoutError;
import com.cloud.paper.school_app.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash, the school choice and the school's welcome page. */
public class StartTest extends SchoolTestBase {

    /** The launcher intent opens the splash, which goes on to the school choice by itself. */
    @Test
    public void launcherOpensSplashThenSchoolChoice() {
        Intent launcher = launcherIntent();
        assertEquals(FullscreenActivity.class.getName(), launcher.getComponent().getClassName());
        FullscreenActivity splash = open(launcher);
        follow(splash, Chooseschool.class);
        assertTrue(splash.isFinishing());
    }

    /** The spinner lists the server's schools; the "Choose" row is refused; a school's data is stored. */
    @Test
    public void choosingSchoolStoresItsData() {
        Chooseschool choose = startApp();
        assertEquals(Arrays.asList("Choose school", "River School", "Oak School"), items(choose.schoolSpinner));
        // a request that times out brings an error without a message: a toast, and the screen stays
        new SchoolErrorListener(choose).onErrorResponse(new TimeoutError());
        click(choose, R.id.imageButton18);
        assertNull(shadowOf(choose).getNextStartedActivity());
        assertEquals("Please Choose an option", ((TextView) choose.schoolSpinner.getSelectedView()).getError().toString());

        pick(choose, "Oak School");
        click(choose, R.id.imageButton18);
        follow(choose, WelcomeActivity.class);
        SharedPreferences p = prefs();
        assertEquals("Oak School", p.getString("schoolname", ""));
        assertEquals("oak", p.getString("schoolusername", ""));
        assertEquals("8", p.getString("schoolid", ""));
        assertEquals("027259876", p.getString("schoolphone", ""));
        assertEquals("Oak School Irbid---32.55---35.85", p.getString("schooladd", ""));
        assertEquals(server.baseUrl() + "/School", p.getString("schooldomain", ""));
    }

    /** The school list failing (an error reply, then no network): the progress spinner goes, no school is listed. */
    @Test
    public void schoolListErrorDismissesTheSpinner() throws Exception {
        server.data().put("schools", "broken");
        Chooseschool choose = follow(open(launcherIntent()), Chooseschool.class);
        waitFor("the spinner dismissed", () -> !choose.progressDialog.isShowing());
        assertNull(choose.schoolSpinner.getAdapter());
        server.stop();
        Chooseschool offline = follow(open(launcherIntent()), Chooseschool.class);
        waitFor("the spinner dismissed", () -> !offline.progressDialog.isShowing());
    }

    /** The logo comes from getImage.php; the contact buttons start their intents with the school's data. */
    @Test
    public void welcomeShowsLogoAndContactIntents() {
        Chooseschool choose = startApp();
        pick(choose, "River School");
        click(choose, R.id.imageButton18);
        final WelcomeActivity welcome = follow(choose, WelcomeActivity.class);
        waitFor("the logo", () -> welcome.loginButton.isActivated());
        assertEquals(16, ((AppVariables) welcome.getApplication()).getBitmap().getWidth());

        assertEquals("https://www.google.com/maps/dir/?api=1&destination=31.95%2C35.91", clicked(welcome, R.id.imageButton).getDataString());
        assertEquals("https://www.facebook.com/riverschool", clicked(welcome, R.id.imageButton2).getDataString());
        assertEquals("http://www.river.example", clicked(welcome, R.id.imageButton3).getDataString());
        Intent mail = clicked(welcome, R.id.imageButton5);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:office@river.example", mail.getDataString());
        // without the call permission the button asks for it; with it, it calls the school
        click(welcome, R.id.imageButton4);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(welcome).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(welcome.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent call = clicked(welcome, R.id.imageButton4);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0096265551234", call.getDataString());
    }

    /** Picks the school and waits for its own data (picking first writes "" over the stored school's data). */
    static void pick(Chooseschool choose, String schoolName) {
        final Spinner spinner = choose.schoolSpinner;
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().contains(schoolName))
                spinner.setSelection(i);
        waitFor(schoolName + "'s data", () -> spinner.getSelectedItem().equals(prefs().getString("schoolname", ""))
                && !prefs().getString("schooldomain", "").isEmpty());
    }

    private static Intent clicked(WelcomeActivity welcome, int id) {
        click(welcome, id);
        return shadowOf(welcome).getNextStartedActivity();
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            items.add(spinner.getAdapter().getItem(i).toString());
        return items;
    }
}
