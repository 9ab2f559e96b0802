/*
 * Start screen showing the school's logo and contact buttons. onCreate picks the English or Arabic
 * layout from AppVariables and reads the school's phone, address, website, Facebook name and mail
 * from the MyPref preferences. If a Wi-Fi or mobile network is connected, it starts
 * WelcomeImageTask with the school id; otherwise it shows an alert. One onClick method serves all
 * six buttons by view id: mail, map directions, Facebook, website, phone call and login. The login
 * button skips the login screen when a name, password and known role are already stored, and the
 * language switch saves the choice and restarts the activity.
 */
package com.weldelix.lenovo.school_app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.paper.school_app.R;

import java.util.Random;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private Switch languageSwitch;
    private ImageButton facebookButton;
    ImageButton loginButton;
    private ImageButton mapButton;
    private ImageButton callButton;
    private ImageButton emailButton;
    private ImageButton websiteButton;
    /**
     * Split on "---" for directions; the second and third parts form the destination, so at least
     * three parts are needed.
     */
    private String schoolAddress;
    private String schoolWebsite;
    private String schoolFacebook;
    private String schoolPhone;
    private String schoolMail;
    /**
     * Prefix put in front of the school phone number when dialing.
     */
    private String schoolExt;
    private String language;

    String schoolId;

    private SharedPreferences prefs;
    ProgressDialog progressDialog;
    ImageView logoView;

    // Shows a transparent, non-cancelable progress dialog.
    static void showProgressDialog(WelcomeActivity activity) {
        // Replaces any earlier dialog reference, so dismissProgressDialog acts only on the most
        // recent dialog.
        activity.progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    /**
     * showProgressDialog must have run first; otherwise progressDialog is null here.
     */
    static void dismissProgressDialog(WelcomeActivity activity) {
        activity.progressDialog.dismiss();
    }

    /**
     * nextInt(999999) returns 0 to 999998, which is formatted to six digits with leading zeros;
     * for example, 42 becomes "000042".
     */
    public static String randomCode()
    {
        Random rand = new Random();

        int randomNum = rand.nextInt(999999 - 0) + 0;
        return String.format("%06d", randomNum);
    }

    /**
     * Defaults to LoginActivity. When a non-empty name and password are stored and the role is
     * parent, teacher, driver or manager, it opens that role's screen instead. Stored credentials
     * with any other role still lead to LoginActivity.
     */
    private void login()
    {
        String name = this.prefs.getString("username", "");
        String password = this.prefs.getString("userpass", "");
        String role = this.prefs.getString("userrole", "");

        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);

            if ((name != null) && (!name.isEmpty()) && (password != null) && (!password.isEmpty())) {
                if (role.equals("parent")) {
                    intent = new Intent(this, ParentActivity.class);
                }

                else if (role.equals("teacher")) {
                    intent = new Intent(this, TeacherActivity.class);
                }
                else if (role.equals("driver")) {
                    intent = new Intent(this, DriverActivity.class);
                }
                else if (role.equals("manager")) {
                    intent = new Intent(this, ManagerActivity.class);
                }
            }
            startActivity(intent);
    }

    public void home(View view) {
    }

    /**
     * Always opens LoginActivity, whatever is stored, unlike the private login() that the login
     * button calls.
     */
    public void login(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Same restart as on other screens: the language is saved in AppVariables and the activity is
     * recreated, so onCreate picks the matching layout.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Intent intent = new Intent(WelcomeActivity.this, WelcomeActivity.class);

        TextView textView = (TextView) findViewById(R.id.onOff);

        if (isChecked) {
            textView.setText("AR");
            ((AppVariables)getApplication()).setLanguage("Arabic");
            finish();
            startActivity(intent);
        }
        else if (!isChecked) {
            textView.setText("EN");
            ((AppVariables)getApplication()).setLanguage("English");
            finish();
            startActivity(intent);
        }
    }

    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.imageButton5:
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                // setData below clears this type, so the intent is resolved by the mailto URI
                // alone.
                emailIntent.setType("text/plain");

                String subjectText = "Subject of email";
                String bodyText = "Body of email";
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subjectText);
                emailIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
                emailIntent.setData(Uri.parse("mailto:" + schoolMail));

                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try
                {
                    startActivity(emailIntent);
                }
                catch (ActivityNotFoundException ex) {
                    // Shown when no installed app handles the mailto intent.
                    Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imageButton23:
                login();
                break;
            case R.id.imageButton:
                String delims = "---";
                // Example: "X---1.5---2.5" gives tokens "X", "1.5" and "2.5", so the destination
                // is "1.5,2.5". Fewer than three parts throws ArrayIndexOutOfBoundsException.
                String[] tokens = schoolAddress.split(delims);

                Uri.Builder builder = new Uri.Builder();
                builder.scheme("https")
                        .authority("www.google.com")
                        .appendPath("maps")
                        .appendPath("dir")
                        .appendPath("")
                        .appendQueryParameter("api", "1")
                        .appendQueryParameter("destination", tokens[1] + "," + tokens[2]);

                String url = builder.build().toString();
                Log.d("Directions", url);

                Intent directions =
                        new Intent(Intent.ACTION_VIEW);
                directions.setData(Uri.parse(url));

                startActivity(directions);
                break;
            case R.id.imageButton2:
                try {
                    int versionCode = 0;
                    // Looking up the Facebook app's package throws NameNotFoundException when it
                    // is not installed, and that case opens the page in a browser instead.
                    versionCode = getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;


                    // At or above this version code, the page opens in the app through a
                    // facewebmodal link; below it, a fixed page URI is opened.
                    if (versionCode >= 3002850) {
                        Uri uri = Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/" + schoolFacebook);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/123456789012345")));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + schoolFacebook)));
                }
                break;
            case R.id.imageButton3:
                // The stored website string is parsed as it is; an empty string gives an empty
                // Uri.
                Intent siteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(schoolWebsite));
                startActivity(siteIntent);
                break;
            case R.id.imageButton4:
                // Without CALL_PHONE permission, only the request (request code 1) is made; no
                // call is placed on this tap, but a later tap dials once the permission is
                // granted.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            1);
                }
                else
                {
                    Intent phoneIntent = new Intent(Intent.ACTION_CALL);
                    // Drops the first character of the phone number and prefixes "00" plus the
                    // extension. For an extension "44" and a phone "0123", the URI is tel:0044123.
                    // An empty phone throws StringIndexOutOfBoundsException.
                    phoneIntent.setData(Uri.parse("tel:00" + schoolExt + schoolPhone.substring(1)));
                    startActivity(phoneIntent);
                }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.language = ((AppVariables)getApplication()).getLanguage();

        boolean result = language.equals("English");

        // The layout depends on the language: English uses activity_welcome and any other value
        // uses the Arabic layout.
        if (result)
            setContentView(R.layout.activity_welcome);
        else {
            setContentView(R.layout.activity_welcome_arabic);
        }

        ActionBar actionbar = getSupportActionBar();

        actionbar.setCustomView(R.layout.switch_layout);
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

        this.languageSwitch = ((Switch)findViewById(R.id.actionbar_switch));
        TextView textView = (TextView)findViewById(R.id.onOff);

        this.languageSwitch.setTextOff("AR");
        this.languageSwitch.setTextOn("EN");

        if (result) {
            this.languageSwitch.setChecked(false);
            textView.setText("EN");
        } else {
            this.languageSwitch.setChecked(true);
            textView.setText("AR");
        }

        // The listener is attached only after the initial setChecked, so showing the current
        // language does not restart the activity.
        this.languageSwitch.setOnCheckedChangeListener(this);

        Context context = getApplicationContext();
        this.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        this.prefs.edit();

        this.prefs.getString("schoolname", "");

        this.schoolPhone = this.prefs.getString("schoolphone", "");

        this.prefs.getString("schoolusername", "");

        // The school id is kept in a field because it is passed to WelcomeImageTask below.
        schoolId = this.prefs.getString("schoolid", "");

        this.schoolExt = this.prefs.getString("schoolext", "");

        this.prefs.getString("schoolpass", "");

        this.schoolAddress = this.prefs.getString("schooladd", "");
        this.prefs.getString("schooldomain", "");

        this.schoolFacebook = this.prefs.getString("schoolfb", "");

        this.schoolMail = this.prefs.getString("schoolmail", "");
        this.prefs.getString("schoolflag", "");

        this.schoolWebsite = this.prefs.getString("schoolwebsite", "");

        logoView = ((ImageView)findViewById(R.id.imageView2));

        ConnectivityManager connec = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] allNetworks = connec.getAllNetworkInfo();

        boolean wifiAvailable = false;
        boolean mobileAvailable = false;

        // The network counts as available if any Wi-Fi or mobile entry is connected; other network
        // types are ignored.
        for (NetworkInfo netInfo : allNetworks) {
            if ((netInfo.getTypeName().equalsIgnoreCase("WIFI")) &&
                    (netInfo.isConnected())) {
                wifiAvailable = true;
            }

            if ((netInfo.getTypeName().equalsIgnoreCase("MOBILE")) &&
                    (netInfo.isConnected())) {
                mobileAvailable = true;
            }

        }

        boolean networkAvailable = (wifiAvailable) || (mobileAvailable);

        if (networkAvailable) {
            // The logo task runs only when a network is up; otherwise the alert below is shown and
            // no image is fetched.
            new WelcomeImageTask(this).execute(new String[] { schoolId });
        } else
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            String message;

            if (this.language.equals("English"))
            {
                message = "Check your Internet Connection and try again";
            }
            else
            {
                message = "رجاء تأكد من اتصالك في الانترنت";
            }
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setTitle("Internet Connection");
            // The OK button is handled by WelcomeDismissListener, which is built with this
            // activity.
            alertDialogBuilder.setPositiveButton("Ok", new WelcomeDismissListener(this));
            alertDialogBuilder.show();
        }

        this.mapButton = ((ImageButton)findViewById(R.id.imageButton));
        this.facebookButton = ((ImageButton)findViewById(R.id.imageButton2));
        this.websiteButton = ((ImageButton)findViewById(R.id.imageButton3));
        this.loginButton = ((ImageButton)findViewById(R.id.imageButton23));
        // Activated is only a visual state; the click listener set below still fires.
        this.loginButton.setActivated(false);

        // All six buttons share this activity's onClick, which tells them apart by view id.
        this.mapButton.setOnClickListener(this);
        this.facebookButton.setOnClickListener(this);
        this.websiteButton.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);

        this.emailButton = ((ImageButton)findViewById(R.id.imageButton5));
        this.emailButton.setOnClickListener(this);

        this.callButton = ((ImageButton)findViewById(R.id.imageButton4));
        this.callButton.setOnClickListener(this);
    }
}
