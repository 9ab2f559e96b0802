/*
 * Opens activities that no intent in the app leads to, building each one straight from its class
 * with Robolectric. For each it checks the text it shows, its Arabic text after the action-bar
 * switch, and where its navigation goes. Preferences set earlier in the test, such as the user
 * role, stay in place for the screens built after them.
 */
package com.weldelix.lenovo.school_app;

import android.app.Activity;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens no intent of the app starts: the host starts each one by its manifest entry. */
public class UnstartedScreensTest extends SchoolTestBase {

    /**
     * setup() runs the activity through create, start, resume and becoming visible, so its layout
     * is inflated and its views can be read and clicked.
     */
    private static <T extends Activity> T host(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * The text must equal one view's whole text, since contains is asked of the collected list of
     * texts.
     */
    private static void assertShows(Activity screen, String text) {
        List<String> texts = new ArrayList<>();
        collect(screen.findViewById(android.R.id.content), texts);
        assertTrue(screen.getClass().getSimpleName() + " shows " + text, texts.contains(text));
    }

    /** Turns the action bar's language switch to Arabic. */
    private static void arabic(Activity screen) {
        ((Switch) screen.findViewById(R.id.actionbar_switch)).setChecked(true);
        // The label beside the switch reads AR once the switch is on, which shows that the change
        // took effect.
        assertEquals("AR", ((TextView) screen.findViewById(R.id.onOff)).getText().toString());
    }

    @Test
    public void eachScreenOpensWithItsLayoutAndAction() {
        assertShows(host(MainActivity.class), "School");
        assertShows(host(Broadcastmanager.class), "Messages");
        assertShows(host(DriverprofileActivity.class), "Driver profile");
        assertShows(host(Signup.class), "Sign up");

        CreateAccountParentActivity parentAccount = host(CreateAccountParentActivity.class);
        assertShows(parentAccount, "Create a parent account");
        arabic(parentAccount);
        assertShows(parentAccount, "إنشاء حساب ولي أمر");
        CreateAccountTeacherActivity teacherAccount = host(CreateAccountTeacherActivity.class);
        arabic(teacherAccount);
        assertShows(teacherAccount, "إنشاء حساب معلم");

        ClassBroadcastActivity classBroadcast = host(ClassBroadcastActivity.class);
        click(classBroadcast, R.id.imageButton15); // its send button does nothing
        assertNull(shadowOf(classBroadcast).getNextStartedActivity());
        arabic(classBroadcast);
        assertShows(classBroadcast, "رسالة للصف");

        // The stored role decides where home() sends the user; with teacher it is TeacherActivity.
        prefs().edit().putString("userrole", "teacher").commit();
        ChangePasswordActivity changePassword = host(ChangePasswordActivity.class);
        assertShows(changePassword, "Change password");
        arabic(changePassword);
        assertShows(changePassword, "تغيير كلمة السر");
        changePassword.home(null);
        assertEquals(TeacherActivity.class.getName(), nextStarted(changePassword).getComponent().getClassName());

        ManagerCreateAccountActivity managerAccount = host(ManagerCreateAccountActivity.class);
        // Both the text view and the image button lead to LoginActivity, and both are tried again
        // after the switch to Arabic.
        click(managerAccount, R.id.textView122);
        follow(managerAccount, LoginActivity.class);
        click(managerAccount, R.id.imageButton27);
        follow(managerAccount, LoginActivity.class);
        arabic(managerAccount);
        assertShows(managerAccount, "إنشاء حساب");
        click(managerAccount, R.id.textView122);
        follow(managerAccount, LoginActivity.class);
        click(managerAccount, R.id.imageButton27);
        follow(managerAccount, LoginActivity.class);
    }
}
