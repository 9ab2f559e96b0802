/*
 * Lets a staff user view and edit their own profile. onCreate reads the session values from the
 * "MyPref" preferences, fetches the profile with Volley, and fills the email, phone, address and
 * photo through showProfile. It then offers a dialog for changing the picture. The back button
 * submits the edited contact details, and the save button opens a password dialog; both paths end
 * in submitProfile, which builds a query string and hands it to UpdateStaffProfileTask. The
 * action-bar switch changes the app-wide language kept by AppVariables and recreates the activity,
 * so every text choice here is made once, in onCreate.
 */
package com.weldelix.lenovo.school_app;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the save and back buttons and as the checked-change listener for
 * the language switch in the action bar.
 */
public class EditProfileStaff extends android.support.v7.app.AppCompatActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Switch languageSwitch;
    EditText emailField;
    EditText phoneField;
    EditText addressField;
    /**
     * Only "English" is tested for; any other value takes the Arabic texts.
     */
    String language;
    TextView nameText;
    ImageView profileImage;
    SharedPreferences prefs;
    String schoolDomain;
    private String userRole;
    private String username;
    private String userPass;
    String userId;
    private String userStudents;
    String schoolUsername;
    String baseUrl;
    private Spinner classSpinner;
    private Button saveButton;
    private Button backButton;
    /**
     * The id and name received in the extras are kept so a language restart can pass them on to
     * the new instance.
     */
    String intentId;
    private String intentName = "";
    private Bundle extras;
    private MessageDigest digest;
    /**
     * These hold the raw dialog input until submitProfile replaces each one with its SHA-256 hex
     * digest, so they need fresh input before each password submit.
     */
    String oldPassword;
    String newPassword;
    String confirmPassword;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);


        // This must be read before setupLanguageSwitch, which compares it to pick the switch state
        // and label.
        language = ((AppVariables) getApplication()).getLanguage().toString();

        setupLanguageSwitch();

        emailField = (EditText) findViewById(R.id.imageView65);
        phoneField = (EditText) findViewById(R.id.phonetext);
        addressField = (EditText) findViewById(R.id.usernametext);

        emailField.setSingleLine();
        phoneField.setSingleLine();
        addressField.setSingleLine();

        emailField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        phoneField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        addressField.setImeOptions(EditorInfo.IME_ACTION_DONE);

        extras = getIntent().getExtras();

        nameText = (TextView) findViewById(R.id.firstnametxt);

        profileImage = (ImageView) findViewById(R.id.profilepic);

        saveButton = (Button) findViewById(R.id.save);
        backButton = (Button) findViewById(R.id.back);
        nameText = (TextView) findViewById(R.id.firstnametxt);
        nameText.setFocusable(true);
        nameText.setEnabled(true);
        nameText.setClickable(true);
        nameText.setFocusableInTouchMode(true);

        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);


        classSpinner = (Spinner) findViewById(R.id.spinner16);
        setupLanguageSwitch();
        // Missing keys read as empty strings, so a missing session still builds URLs, just with
        // empty parts.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs.edit();


        schoolDomain = prefs.getString("schooldomain", "");
        userRole = prefs.getString("userrole", "");
        username = prefs.getString("username", "");
        userPass = prefs.getString("userpass", "");
        userId = prefs.getString("userid", "");
        userStudents = prefs.getString("userstudents", "");
        new LinkedList<>(Arrays.asList(userStudents.split("-")));
        schoolUsername = prefs.getString("schoolusername", "");
        classSpinner.getSelectedItem().toString().trim();


        ((AppVariables) getApplication()).showProgress(this);

        // The profile request carries the URL-encoded username and the school initial. Any space
        // left afterwards is turned into %20 when the request is built.
        String staffProfileUrl = schoolDomain + "/php/getprofilestaff.php?username=";
        String encodedUsername = "";
        try {
            encodedUsername = URLEncoder.encode(username.trim(), "UTF-8");
        } catch (UnsupportedEncodingException fnfe) {
            fnfe.printStackTrace();
        }
        String initialUrl = staffProfileUrl + encodedUsername.toString().trim() + "&&initial=" +
                schoolUsername.trim();
        com.android.volley.toolbox.StringRequest jsonRequest = new com.android.volley.toolbox.StringRequest(initialUrl.replaceAll(" ", "%20"),
                new StaffResponseListener(this),
                new StaffErrorListener(this));

        // A new request queue is created on each onCreate, and StaffResponseListener is expected
        // to pass the body on to showProfile.
        com.android.volley.RequestQueue instance = com.android.volley.toolbox.Volley.newRequestQueue(this);
        instance.add(jsonRequest);

        classSpinner.setVisibility(View.INVISIBLE);

        // The class spinner is hidden and only keeps the name passed in. selectSpinnerItem selects
        // the entry matching that name.
        if (extras != null) {
            intentName = extras.getString("name");
            intentId = extras.getString("id");

            ((AppVariables) getApplication()).selectSpinnerItem(classSpinner, intentName.toString().trim());
        }


        // The picture prompt appears on every creation, including the restart after a language
        // switch. In Arabic the two buttons are also relabelled as edit and edit password, which
        // matches what onClick does with them.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (language.equals("English")) {
            builder.setMessage("Do you want to edit profile picture");
            builder.setTitle("Profile picture");
        } else {
            builder.setMessage("هل تريد تغيير الصوره ");
            builder.setTitle("صوره الملف الشخصي");
            backButton.setText("تعديل");
            saveButton.setText("تعديل كلمة السر");

        }

        builder.setPositiveButton("Ok", new OpenStaffPhotoListener(this));


        // English and Arabic attach different listener classes to the negative button.
        String cancleMessage;
        DialogInterface.OnClickListener cancleListener;
        if (language.equals("English")) {
            cancleMessage = "May be later";
            cancleListener = new EditStaffDismissListener(this);
        } else {
            cancleMessage = "ربما لاحقا";
            cancleListener = new EditStaffCancelListener(this);

        }
        builder.setNegativeButton(cancleMessage, cancleListener);
        builder.show();


    }


    /**
     * The custom view is installed before findViewById, so the switch and its label exist when
     * looked up. A checked switch means Arabic. The listener is attached only after setChecked, so
     * the initial state does not fire onCheckedChanged and restart the activity.
     */
    private void setupLanguageSwitch() {
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setCustomView(R.layout.switch_layout);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView onOff = (TextView) findViewById(R.id.onOff);
        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        if (language.equals("English")) {
            languageSwitch.setChecked(false);
            onOff.setText("EN");
        } else {
            languageSwitch.setChecked(true);
            onOff.setText("AR");
        }
        languageSwitch.setOnCheckedChangeListener(this);
    }

    // Notifies the server, clears the stored session and returns to school selection.
    static void logout(EditProfileStaff staff, View view) {
        // The logout request carries the stored token, the user id, the school initial and a fresh
        // random code, and it runs in DeleteStaffTokenTask.
        String randomCode = ((AppVariables) staff.getApplication()).randomCode();
        String logoutParams = "?token=" + staff.prefs.getString("token", "") + "&userid=" + staff.userId.trim()
                + "&initial=" + staff.schoolUsername.trim() + "&random=" + randomCode.trim();
        new DeleteStaffTokenTask(staff).execute(new String[]{logoutParams});
        // commit writes synchronously, so the cleared session is on disk before Chooseschool
        // starts. finish takes this screen off the back stack.
        staff.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit().clear().commit();
        staff.startActivity(new Intent(staff, Chooseschool.class));
        staff.finish();
    }

    // Fills the form from the profile JSON returned by the server.
    static void showProfile(EditProfileStaff staff, String response) {
        ((AppVariables) staff.getApplication()).dismissProgress();
        try {
            // Only the first object of the "result" array is used. All six getString calls run
            // before any field is set, so if one key is missing a JSONException skips the whole
            // update.
            JSONObject profile = new JSONObject(response).getJSONArray("result").getJSONObject(0);
            String name = profile.getString("username");
            profile.getString("userid");
            String phone = profile.getString("userphone");
            String email = profile.getString("useremail");
            String address = profile.getString("useraddress");
            String image = profile.getString("userimage");
            staff.nameText.setText(name);
            staff.phoneField.setText(phone);
            staff.emailField.setText(email);
            staff.addressField.setText(address);
            // The server's literal string "null" counts as no picture, and the app's default
            // bitmap is shown instead.
            if (image != null && !image.equals("null")) {
                staff.profileImage.setImageBitmap(decodeBase64Image(image));
                System.gc();
                return;
            }
            staff.profileImage.setImageBitmap(((AppVariables) staff.getApplication()).getBitmap());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the package's listener classes a way to call the private submitProfile; passing "pass"
     * selects the password branch.
     */
    static void runSubmit(EditProfileStaff staff, String changePass) {
        staff.submitProfile(changePass);
    }


    /**
     * Picks the home screen from the stored role: parent, teacher, driver or manager.
     */
    public void home(View v) {
        Intent i = null;
        String userRole = prefs.getString("userrole", "");
        if (userRole.equals("parent")) {
            i = new Intent(this, ParentActivity.class);
        } else if (userRole.equals("teacher")) {
            i = new Intent(this, TeacherActivity.class);
        } else if (userRole.equals("driver")) {
            i = new Intent(this, DriverActivity.class);
        } else if (userRole.equals("manager")) {
            i = new Intent(this, ManagerActivity.class);
        }

        startActivity(i);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The language change is applied by recreating this activity. The current instance is
        // finished before the new one starts.
        Intent intent = new Intent(EditProfileStaff.this, EditProfileStaff.class);


        // The name and id are passed on only when this instance itself was started with extras.
        extras = getIntent().getExtras();

        if (extras != null) {

            intent.putExtra("name", intentName);
            intent.putExtra("id", intentId);
        }


        TextView onOff = (TextView) findViewById(R.id.onOff);
        if (isChecked) {
            onOff.setText("AR");
            ((AppVariables) getApplication()).setLanguage("Arabic");
            finish();
            startActivity(intent);
        } else if (!isChecked) {
            onOff.setText("EN");
            ((AppVariables) getApplication()).setLanguage("English");
            finish();
            startActivity(intent);
        }
    }

    /**
     * Builds only a query string starting with "?" and passes it as the single parameter of
     * UpdateStaffProfileTask. If encoding or hashing throws, the task gets null instead. With
     * "pass", the three password fields must already hold the dialog input.
     */
    private void submitProfile(String changePass) {
        String randomCode = ((AppVariables) getApplication()).randomCode();
        String staffProfileUrl = "";
        if (changePass.equals("pass")) {
            try {
                digest = MessageDigest.getInstance("SHA-256");
                // Calling digest() resets the MessageDigest, so the one instance hashes the new,
                // old and confirm values independently. Each result is stored back into its field
                // as hex. getBytes uses the platform default charset.
                digest.update(newPassword.getBytes());
                newPassword = ((AppVariables) getApplication()).toHex(digest
                        .digest());

                digest.update(oldPassword.getBytes());
                oldPassword = ((AppVariables) getApplication()).toHex(digest
                        .digest());


                digest.update(confirmPassword.getBytes());
                confirmPassword = ((AppVariables) getApplication()).toHex(digest
                        .digest());


                staffProfileUrl = "?newpass=" + URLEncoder.encode(newPassword.toString().trim(), "UTF-8");
                staffProfileUrl = staffProfileUrl + "&username=" +
                        URLEncoder.encode(username.toString().trim(), "UTF-8");
                staffProfileUrl = staffProfileUrl + "&userpass=" + userPass.trim() + "&userid=" +
                        userId.trim() + "&initial=" +
                        schoolUsername.trim() + "&random=" +
                        randomCode.trim() + "&confirm=" + URLEncoder.encode(confirmPassword.toString().trim(), "UTF-8") + "&oldpass=" +
                        oldPassword.toString().trim();
            } catch (UnsupportedEncodingException fnfe) {
                fnfe.printStackTrace();
                staffProfileUrl = null;
            } catch (NoSuchAlgorithmException fff) {
                fff.printStackTrace();
                staffProfileUrl = null;
            }
        } else {
            try {
                // In the profile branch the email, username, address and role are URL-encoded. The
                // stored userpass, user id, initial and random code are appended as they are.
                staffProfileUrl = "?email=" + URLEncoder.encode(emailField.getText().toString().trim(), "UTF-8");
                staffProfileUrl = staffProfileUrl + "&username=" +
                        URLEncoder.encode(username.toString().trim(), "UTF-8");
                staffProfileUrl = staffProfileUrl + "&userpass=" + userPass.trim() + "&userid=" +
                        userId.trim() + "&initial=" +
                        schoolUsername.trim() + "&random=" +
                        randomCode.trim() + "&address=" + URLEncoder.encode(addressField.getText().toString().trim(), "UTF-8") +
                        "&phone=" + phoneField.getText().toString().trim()
                        + "&userrole=" + URLEncoder.encode(userRole.toString().trim(), "UTF-8");
            } catch (UnsupportedEncodingException fnfe) {
                fnfe.printStackTrace();
                staffProfileUrl = null;
            }
        }

        UpdateStaffProfileTask profileTask =
                new UpdateStaffProfileTask(this, changePass);
        profileTask.execute(new String[]{staffProfileUrl});
    }

    /**
     * Returns null when the text is not valid Base64 or the bytes do not decode to an image, so
     * setImageBitmap then shows no picture.
     */
    static Bitmap decodeBase64Image(String input) {
        byte[] decodedByte;
        try {
            decodedByte = Base64.decode(input, Base64.DEFAULT);

            return BitmapFactory
                    .decodeByteArray(decodedByte, 0, decodedByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The save button opens a non-cancelable dialog with masked old, new and confirm
            // fields. StaffPasswordChangeClickListener receives all three fields and the dialog.
            case R.id.save:

                final Dialog dialog = new Dialog(EditProfileStaff.this);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.addpass);
                dialog.findViewById(R.id.title);
                final EditText oldPass = (EditText) dialog
                        .findViewById(R.id.oldpass);
                final EditText newPass = (EditText) dialog
                        .findViewById(R.id.newpass);
                final EditText confirm = (EditText) dialog
                        .findViewById(R.id.confirm);
                oldPass.setTransformationMethod(new PasswordTransformationMethod());
                newPass.setTransformationMethod(new PasswordTransformationMethod());
                confirm.setTransformationMethod(new PasswordTransformationMethod());


                if (!language.equals("English")) {
                    oldPass.setHint("كلمه السر القديمه");
                    newPass.setHint("كلمه السر الجديده");
                    confirm.setHint(" تأكيد كلمه السر ");
                }


                Button ok = (Button) dialog.findViewById(R.id.ok);
                ok.setOnClickListener(new StaffPasswordChangeClickListener(this, oldPass, newPass, confirm, dialog));

                Button cancle = (Button) dialog.findViewById(R.id.cancle);
                cancle.setOnClickListener(new StaffDismissDialogClickListener(this, dialog));


                dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                dialog.show();
                break;
            // The back button sends the contact details only when the phone, the address and the
            // email all pass validation and a network is available. Otherwise validation leaves
            // the form as it is, or a connection error is shown.
            case R.id.back:
                if (InputValidator.validatePhone(phoneField)
                        && InputValidator.validateLettersOrNumbers(addressField)
                        && InputValidator.validateEmail(emailField, true)) {


                    if (((AppVariables) getApplication()).isNetworkAvailable()) {
                        submitProfile("");

                    } else {
                        ((AppVariables) getApplication()).showConnectionError(this);
                    }

                }

        }
    }
}
