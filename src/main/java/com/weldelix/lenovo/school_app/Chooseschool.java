/*
 * Loads a list of schools from the server into a spinner, fetches the details of the selected
 * school and stores them in the 'MyPref' preferences before the user moves on to WelcomeActivity.
 * onCreate checks connectivity and starts SchoolsFetchTask under a progress dialog.
 * populateSchoolList then parses the JSON held in responseJson into the spinner and reselects the
 * previously saved school name. The static helpers fetchSchoolData, saveSchoolData,
 * dismissProgressDialog and logout take the activity as a parameter, so listener and task classes
 * can drive its fields and dialog. The language switch stores its choice in AppVariables and
 * relaunches the activity.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chooseschool extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    ImageButton nextButton;
    String schoolDomain;
    Spinner schoolSpinner;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Shared by every step that shows or hides loading. Each call to showProgressDialog replaces
     * this reference with a new dialog, and populateSchoolList, its catch block and
     * dismissProgressDialog dismiss whichever dialog is current.
     */
    ProgressDialog progressDialog;
    String responseJson;
    private JSONArray resultArray = null;
    /**
     * One map per school, each holding only the 'classname' key, kept in the order of the server's
     * result array.
     */
    private ArrayList schoolMaps;
    private Switch languageSwitch;

    private List schoolNames;
    private  String language;
    /**
     * Read from 'schoolname' in onCreate, before the list is fetched, so populateSchoolList can
     * reselect it.
     */
    private String savedSchoolName;

    String  schoolName         ;
    String  schoolUsername     ;
    String  schoolAddress      ;
    String  schoolPhone        ;
    String  schoolExt          ;
    String  schoolFacebook     ;
    String  schoolMail         ;
    String  schoolWebsite      ;
    String  schoolId           ;
    String  userId             ;
    String  schoolPass         ;
    String token               ;
    String schoolFlag          ;
    String encodedSchoolName   ;
    String baseUrl;



    /**
     * Shows a transparent, non-cancelable progress spinner
     */
    final void showProgressDialog() {
        // CustomDialog with a transparent background leaves only the spinner visible. Because it
        // is non-cancelable, it stays until code dismisses it.
        progressDialog = new ProgressDialog(this,
                R.style.CustomDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.show();
    }

    /**
     * Popup dialog to alert the user about missing internet connection
     *
     * @return void
     */
    final void showConnectionError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = "";


                // Only the message is localized; the title and the button text stay in English.
                if (language.equals("English")) {
                    message = "Check your Internet Connection and try again";
                } else {
                    message = "رجاء تأكد من اتصالك في الانترنت";
                }


        builder.setMessage(message);
        builder.setTitle("Internet Connection");
        // Pressing OK is handled by SchoolDialogCancelListener, which receives this activity.
        builder.setPositiveButton("Ok",
                new SchoolDialogCancelListener (this));

        builder.show();
    }


    protected final void populateSchoolList() {
        try {
            // Expects an object with a 'result' array whose objects each carry 'classname'. A null
            // response becomes "", which JSONObject rejects, so control goes straight to the catch
            // and only dismisses the dialog.
            JSONObject jsonResponse = new JSONObject(responseJson == null ? "" : responseJson);
            //extract the names from json and store them into the lists
            this.resultArray = jsonResponse.getJSONArray("result");
            this.schoolNames = new ArrayList();
            for (int i = 0; i < this.resultArray.length(); i++) {
                JSONObject jsonData = this.resultArray.getJSONObject(i);
                String schoolName =   jsonData.getString("classname");
                HashMap<String,String> datum = new HashMap<String,String>();
                datum.put("classname", schoolName);
                schoolMaps.add(datum);
                // Runs for each row. With an empty 'result' array it never runs, because the loop
                // body is skipped.
                this.progressDialog.dismiss();
                this.schoolNames.add(schoolName);
                // In Arabic, the first server row's name is overwritten with the Arabic prompt.
                // This runs on every iteration but always writes to index 0.
                if(language.equals("Arabic")){
                    schoolNames.set(0,"اختر المدرسة");

                }
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, schoolNames);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            schoolSpinner.setAdapter(dataAdapter);
            //attach saved item to spinner if present

            if(!savedSchoolName.equals("")) {
                savedSchoolName = prefs.getString("schoolname", "");

                selectSpinnerItem(schoolSpinner, savedSchoolName.toString().trim());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            this.progressDialog.dismiss();
        }
    }

    /**
     * Helper function to set open spinner to selected position
     *
     * @param spinner
     * @param val
     */
    private static void selectSpinnerItem(Spinner spinner, Object val) {
        for (int i = 0; i < spinner.getCount(); i++) {
            Object tmViewVal = spinner.getItemAtPosition(i);
            if (tmViewVal.equals(val)) {
                spinner.setSelection(i);
                break;
            }
        }

    }

    /**
     * Check network status
     *
     * @return boolean
     */
    public final boolean hasNetworkConnection() {
        // Returns true only if a network whose type name is WIFI or MOBILE (case-insensitive) is
        // connected. Connected networks of any other type count as no connection.
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    haveConnectedWifi = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    haveConnectedMobile = true;
                }
            }
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * Logs the user out on the server when online, then clears the stored preferences
     */
    static void logout(Chooseschool chooseschool, View view) {
        // With default "", getString returns "" when no user is stored, so the check passes and a
        // server request is still attempted whenever the network is up.
        chooseschool.userId = chooseschool.prefs.getString("userid", "");
        if (chooseschool.userId != null) {
            if (((AppVariables) chooseschool.getApplication()).isNetworkAvailable()) {
                String randomCode = AppVariables.randomCode();
                chooseschool.token = chooseschool.prefs.getString("token", "");
                String schoolInitial = chooseschool.prefs.getString("schoolusername", "");
                String query = "?token=" + chooseschool.token + "&userid=" + chooseschool.userId.trim()
                        + "&initial=" + schoolInitial.trim() + "&random=" + randomCode.trim();
                // DeleteTokenTask receives token, userid, initial and random as one query string.
                new DeleteTokenTask(chooseschool).execute(new String[]{query});
            } else {
                ((AppVariables) chooseschool.getApplication()).showConnectionError(chooseschool);
            }
        }
        // Runs whether or not the server request was sent. commit writes the cleared preferences
        // synchronously.
        chooseschool.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Parses the selected school's data and stores it in the shared preferences
     */
    static void saveSchoolData(Chooseschool chooseschool, String response) {
        // Every field is reset first, so a failed parse leaves them empty instead of holding the
        // previous school's values.
        chooseschool.schoolPhone = "";
        chooseschool.schoolUsername = "";
        chooseschool.schoolId = "";
        chooseschool.schoolExt = "";
        chooseschool.schoolPass = "";
        chooseschool.schoolAddress = "";
        chooseschool.schoolDomain = "";
        chooseschool.schoolFacebook = "";
        chooseschool.schoolMail = "";
        chooseschool.schoolFlag = "";
        chooseschool.schoolWebsite = "";
        try {
            // Only the first element of 'result' is used. A missing key throws JSONException at
            // that getString, and because nothing has been put yet, the preferences stay
            // unchanged.
            JSONObject jsonData = new JSONObject(response).getJSONArray("result").getJSONObject(0);
            chooseschool.schoolPhone = jsonData.getString("schoolphone");
            chooseschool.schoolUsername = jsonData.getString("schoolusername");
            chooseschool.schoolId = jsonData.getString("schoolid");
            chooseschool.schoolExt = jsonData.getString("schoolext");
            chooseschool.schoolPass = jsonData.getString("schoolpass");
            chooseschool.schoolAddress = jsonData.getString("schooladd");
            chooseschool.schoolDomain = jsonData.getString("schooldomain");
            chooseschool.schoolFacebook = jsonData.getString("schoolfb");
            chooseschool.schoolMail = jsonData.getString("schoolmail");
            chooseschool.schoolFlag = jsonData.getString("schoolflag");
            chooseschool.schoolWebsite = jsonData.getString("schoolwebsite");
            chooseschool.prefsEditor.putString("schoolphone", chooseschool.schoolPhone.toString());
            // The stored school name is the spinner's current selection, not a value from the
            // response, so it matches what populateSchoolList later reselects.
            chooseschool.prefsEditor.putString("schoolname", chooseschool.schoolSpinner.getSelectedItem().toString());
            chooseschool.prefsEditor.putString("schoolusername", chooseschool.schoolUsername.toString());
            chooseschool.prefsEditor.putString("schoolid", chooseschool.schoolId.toString());
            chooseschool.prefsEditor.putString("schoolext", chooseschool.schoolExt.toString());
            chooseschool.prefsEditor.putString("schoolpass", chooseschool.schoolPass.toString());
            chooseschool.prefsEditor.putString("schooladd", chooseschool.schoolAddress.toString());
            chooseschool.prefsEditor.putString("schooldomain", chooseschool.schoolDomain.toString());
            chooseschool.prefsEditor.putString("schoolfb", chooseschool.schoolFacebook.toString());
            chooseschool.prefsEditor.putString("schoolmail", chooseschool.schoolMail.toString());
            chooseschool.prefsEditor.putString("schoolflag", chooseschool.schoolFlag.toString());
            chooseschool.prefsEditor.putString("schoolwebsite", chooseschool.schoolWebsite.toString());
            // The next button is activated only after every field has parsed. apply then writes
            // the preferences asynchronously.
            chooseschool.nextButton.setActivated(true);
            chooseschool.prefsEditor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the data of the school selected in the spinner
     */
    static void fetchSchoolData(Chooseschool chooseschool) {
        try {
            // URLEncoder turns spaces in the name into '+'. The later replaceAll therefore only
            // affects spaces elsewhere in the URL.
            chooseschool.encodedSchoolName = URLEncoder.encode(chooseschool.schoolSpinner.getSelectedItem().toString().trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        chooseschool.showProgressDialog();
        // The random code is sent as the 'prandom' parameter.
        String randomCode = WelcomeActivity.randomCode();
        String url = (AppVariables.host("https://www.schoolportal.example/School/php/getschooldata.php?schoolname=")
                + chooseschool.encodedSchoolName.toString().trim() + "&prandom=" + randomCode.trim()).replaceAll(" ", "%20");
        // Volley delivers the result to SchoolSuccessListener or SchoolErrorListener, each holding
        // this activity. A new request queue is created on every call.
        StringRequest request = new StringRequest(url, new SchoolSuccessListener(chooseschool),
                new SchoolErrorListener(chooseschool));
        Volley.newRequestQueue(chooseschool, null).add(request);
    }

    static void dismissProgressDialog(Chooseschool chooseschool) {
        chooseschool.progressDialog.dismiss();
    }

    /**
     * Has an empty body, so the home button does nothing on this screen.
     */
    public void home(View view) {

    }

    /**
     * Go button handler
     *
     * @param view
     */
    public void go(View view) {
        // Navigation depends only on the spinner choice passing validateSpinner. The school's
        // details are stored separately by saveSchoolData.
        if (InputValidator.validateSpinner(schoolSpinner)) {
            Intent toSchoolWelcome = new Intent(this, WelcomeActivity.class);
            startActivity(toSchoolWelcome);
        }
    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {

        // Relaunching makes onCreate reread the language, refetch the school list and rebuild the
        // prompt.
        Intent intent = new Intent(this, Chooseschool.class);
        TextView t = (TextView) findViewById(R.id.onOff);

        if (isChecked) {
            t.setText("AR");

            ((AppVariables) this.getApplication()).setLanguage("Arabic");
            finish();
            startActivity(intent);

        } else if (!isChecked) {
            t.setText("EN");


            ((AppVariables) this.getApplication()).setLanguage("English");
            finish();
            startActivity(intent);


        }
    }


    /**
     * Startup block
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseschool);

        language =((AppVariables) this.getApplication()).getLanguage();

        ActionBar actionBar = getSupportActionBar();
        // add the custom view to the action bar
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView t = (TextView) findViewById(R.id.onOff);
        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");

        if (language.equals("English")) {
            languageSwitch.setChecked(false);
            t.setText("EN");
        } else {
            languageSwitch.setChecked(true);
            t.setText("AR");
        }

        // Attached after setChecked, so setting the initial state does not trigger a relaunch.
        languageSwitch.setOnCheckedChangeListener(this);


        schoolSpinner = (Spinner) findViewById(R.id.schoolname);
        nextButton = (ImageButton) this.findViewById(R.id.imageButton18);
        // Starts deactivated; saveSchoolData activates it once a school's details have been
        // stored.
        nextButton.setActivated(false);
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        savedSchoolName = prefs.getString("schoolname", "");
        schoolMaps = new ArrayList();


        // The list is fetched only when connected. Otherwise the error dialog is shown and the
        // spinner stays without an adapter.
        if(hasNetworkConnection()) {

        showProgressDialog();
        final SchoolsFetchTask dataFetch = new SchoolsFetchTask(this);
        dataFetch.execute();

        }else{
            showConnectionError();
        }
        // To track for an item selection
        final String[] uniqueSchoolNames = {savedSchoolName};
        schoolSpinner.setOnItemSelectedListener(new SchoolSelectedListener(this,uniqueSchoolNames));



    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
