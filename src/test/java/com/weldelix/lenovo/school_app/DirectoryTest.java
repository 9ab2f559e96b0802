/*
 * Robolectric tests for the people directory. A parent searches students by class and name, staff
 * search teachers by name, a result row opens the person's profile, and the profile's call, mail
 * and message buttons start intents. A before-each step copies the school's logo image onto a
 * student and a staff user, so every profile has a photo to decode. Search data arrives later than
 * the screens open, so the helpers poll with waitFor until the adapters are filled. The last test
 * clears a parent's sharing flags and checks that phone and email are then hidden everywhere.
 */
package com.weldelix.lenovo.school_app;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The directory search of parents and of staff, and the person's profile. */
public class DirectoryTest extends SchoolTestBase {

    @Before
    public void photos() throws Exception {
        // The same image string is copied to both people, so waitPhoto can check its width.
        String png = row("schools", "schoolusername", "river").getString("logo"); // a 16x16 PNG
        row("students", "stname", "Reem").put("image", png);
        row("users", "username", "Basma").put("userimage", png);
    }

    /**
     * Waits until the field's adapter holds an item equal to name, which is a case-sensitive
     * match. A missing adapter keeps the wait going.
     */
    private static void waitSuggestions(final AutoCompleteTextView field, final String name) {
        waitFor("suggestions with " + name, new Callable<Boolean>() {
            public Boolean call() {
                if (field.getAdapter() == null)
                    return false;
                for (int i = 0; i < field.getAdapter().getCount(); i++)
                    if (name.equals(field.getAdapter().getItem(i)))
                        return true;
                return false;
            }
        });
    }

    /**
     * Any adapter ends the wait, including an empty one; the no-match case relies on that.
     */
    private static ListView results(final SearchResult result) {
        waitFor("the search result", new Callable<Boolean>() {
            public Boolean call() {
                return result.resultList.getAdapter() != null;
            }
        });
        return result.resultList;
    }

    /**
     * Builds a new view for the position without a convertView, so the text comes from the adapter
     * rather than from what is on screen.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The photo counts as loaded once the drawable is a bitmap. A width of 16 shows it is the
     * seeded image.
     */
    private static void waitPhoto(final UserProfile profile) {
        waitFor("the photo", new Callable<Boolean>() {
            public Boolean call() {
                return profile.photo.getDrawable() instanceof BitmapDrawable;
            }
        });
        assertEquals(16, ((BitmapDrawable) profile.photo.getDrawable()).getBitmap().getWidth());
    }

    /** Mona's parents search, from the app's start. */
    private SocialNetworkParentsActivity parentSearch() {
        // button2 on the parent home opens the directory, and imageButton16 opens its parents
        // search.
        ParentActivity parent = signIn("River", "Mona", "mona1", ParentActivity.class);
        click(parent, R.id.button2);
        SocialNetworkMainActivity directory = follow(parent, SocialNetworkMainActivity.class);
        click(directory, R.id.imageButton16);
        return follow(directory, SocialNetworkParentsActivity.class);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void parentFindsAStudentsFamilyAndReadingLog() {
        SocialNetworkParentsActivity search = parentSearch();
        waitSuggestions(search.classNameField, "1B");
        search.classNameField.setText("1B");
        // The listener is called by hand with null views, so the class pick runs without opening
        // the dropdown.
        search.classNameField.getOnItemClickListener().onItemClick(null, null, 1, 1);
        // Student names are suggested only after a class has been picked.
        waitSuggestions(search.nameField, "Reem");
        search.nameField.setText("Reem");
        click(search, R.id.imageButton18);
        SearchResult result = follow(search, SearchResult.class);
        ListView list = results(result);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Phone: 0791110002", text(row(list, 0), R.id.textViewlname));

        list.performItemClick(row(list, 0), 0, 0);
        UserProfile profile = follow(result, UserProfile.class);
        assertEquals("Reem", text(profile.findViewById(android.R.id.content), R.id.textView));
        waitPhoto(profile);
        // A student's profile shows the reading-log button, which opens the log for that student's
        // id.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.button).getVisibility());
        click(profile, R.id.button);
        Choosereadinglog log = follow(profile, Choosereadinglog.class);
        assertEquals("13", log.studentId);

        click(profile, R.id.button1); // asks for the call permission first
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(profile).getAction()); // no call yet
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(profile, R.id.button1);
        // After the grant, the same button dials the parent's number with the international
        // prefix.
        assertEquals("tel:00962791110002", nextStarted(profile).getDataString());
        click(profile, R.id.button2);
        assertEquals("mailto:ziad@river.example", nextStarted(profile).getDataString());
        click(profile, R.id.button3);
        assertEquals("sms:00962791110002", nextStarted(profile).getDataString());
    }

    @Test
    public void staffFindATeacher() {
        TeacherActivity teacher = signIn("River", "Adel", "adel1", TeacherActivity.class);
        click(teacher, R.id.button2);
        SocialNetworkMainActivity directory = follow(teacher, SocialNetworkMainActivity.class);
        click(directory, R.id.imageButton17);
        // imageButton17 opens the staff search.
        Socialteacher search = follow(directory, Socialteacher.class);
        waitSuggestions(search.nameInput, "Basma");
        search.nameInput.setText("Basma");
        click(search, R.id.imageButton18);
        SearchResult result = follow(search, SearchResult.class);
        ListView list = results(result);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Email: basma@river.example", text(row(list, 0), R.id.textViewstatus));

        list.performItemClick(row(list, 0), 0, 0);
        UserProfile profile = follow(result, UserProfile.class);
        assertEquals("Basma", text(profile.findViewById(android.R.id.content), R.id.textView));
        waitPhoto(profile);
        // A staff profile hides the reading-log button.
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.button).getVisibility());

        server.stop(); // no network: the search fails and its progress spinner goes
        click(search, R.id.imageButton18);
        // Without a server the result screen still opens; only its spinner has to go away.
        follow(search, SearchResult.class);
        waitFor("the spinner dismissed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void parentSearchNeedsAClassFindsNoOneAndHidesWhatParentsKeep() throws Exception {
        // Turning off both sharing flags of the parent hides the phone and email in the list and
        // on the profile.
        row("users", "username", "Ziad").put("userphoneper", "0").put("useremailper", "0");
        SocialNetworkParentsActivity search = parentSearch();
        // An empty class field stops the search before any screen starts.
        click(search, R.id.imageButton18);
        assertEquals("Please Choose an option", search.classNameField.getError().toString());
        assertNull(shadowOf(search).getNextStartedActivity());

        search.classNameField.setText("1B");
        search.nameField.setText("Nobody");
        click(search, R.id.imageButton18);
        // An unknown name still opens the result screen, with an empty list.
        assertEquals(0, results(follow(search, SearchResult.class)).getAdapter().getCount());

        search.nameField.setText("Reem");
        click(search, R.id.imageButton18);
        SearchResult result = follow(search, SearchResult.class);
        ListView list = results(result);
        assertEquals("Phone: cant be shown", text(row(list, 0), R.id.textViewlname));
        assertEquals("Email: cant be shown", text(row(list, 0), R.id.textViewstatus));
        list.performItemClick(row(list, 0), 0, 0);
        UserProfile profile = follow(result, UserProfile.class);
        // With sharing off, each contact button shows a message and starts no intent.
        click(profile, R.id.button1);
        waitMessage("This user doesnt allow us to show his phone number");
        click(profile, R.id.button2);
        waitMessage("This user doesnt allow us to show his email");
        assertNull(shadowOf(profile).getNextStartedActivity());
    }
}
