/*
 * Shows and edits one student's weekly reading log. Each of seven days has a title field and two
 * numeric fields named start and end. onCreate chooses English or Arabic layouts and reads the
 * student, log number and flag extras. It prepares a signature directory and dialog, sets up the
 * day fields and locks them for some flag values. It then sends a Volley GET to getreadinglog.php,
 * with StringResultCallback and ErrorToastCallback as handlers. showReadingLog fills the fields
 * from a response of that shape. savelog passes parentSignature to UploadReadingLogTask once a
 * signature exists. details and home navigate away.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cloud.paper.school_app.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadingLog extends android.support.v7.app.AppCompatActivity {

    /**
     * Folder under the external storage root that onCreate creates if it is missing.
     */
    private String signatureDirectory = Environment.getExternalStorageDirectory().getPath() + "/DigitSign/", schoolDomain;   //The path of the directory where image is stored on the phone.
    /**
     * Fixed when the activity object is constructed, as a 15-character yyyyMMdd_HHmmss string, so
     * each instance gets one file name.
     */
    private String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
            Locale.getDefault()).format(new Date());
    /**
     * Field initializers run in textual order, so signatureDirectory and timeStamp are already set
     * when signaturePath joins them with ".png". The seven day strings hold the raw server values.
     */
    String flag, signaturePath = signatureDirectory + timeStamp + ".png", readingLogNum, saturdayText, mondayText, sundayText, tuesdayText, wednesdayText, thursdayText, fridayText, userId, userName, userPass, studentId, language;
    EditText mondayEnd, tuesdayEnd, thursdayEnd, wednesdayEnd, fridayEnd, saturdayEnd;
    String sundayTitleValue, mondayTitleValue, tuesdayTitleValue, thursdayTitleValue, wednesdayTitleValue, fridayTitleValue, saturdayTitleValue,
            sundayStartValue, mondayStartValue, tuesdayStartValue, thursdayStartValue, wednesdayStartValue, fridayStartValue, saturdayStartValue,
            sundayEndValue, mondayEndValue, tuesdayEndValue, thursdayEndValue, wednesdayEndValue, fridayEndValue, saturdayEndValue;
    /**
     * Static and set in onCreate, so it keeps the last value resolved by any instance.
     */
    public static String saveUrl = "";
    LinearLayout dialogContainer;
    View dialogView;
    SignatureView2 signatureView;
    Button saveButton, clearButton, cancelButton;
    Dialog signatureDialog;
    /**
     * Null until a signature is supplied; savelog will not upload without it.
     */
    Bitmap parentSignature;
    /**
     * Together with the end fields above, these form seven triples of title, start and end, one
     * per day.
     */
    EditText sundayText1, mondayText1, tuesdayText1, thursdayText1, wednesdayText1, fridayText1, saturdayText1, sundayStart, mondayStart, tuesdayStart, thursdayStart, wednesdayStart,
            fridayStart, saturdayStart, sundayEnd;
    private SharedPreferences prefs;
    private Button logButton;
    private File logDirectory;   //The directory that holds the signature images.

    // Fills the day fields from the "result" array of the reading log response;
    // each day value is split on "-" into title, start and end.
    static void showReadingLog(ReadingLog log, String response) {
        // Reset first so that a failed parse leaves empty strings rather than values from an
        // earlier response.
        log.sundayText = "";
        log.mondayText = "";
        log.tuesdayText = "";
        log.wednesdayText = "";
        log.thursdayText = "";
        log.fridayText = "";
        log.saturdayText = "";
        try {
            // Uses only the first object of the "result" array. Any missing key throws before the
            // first setText, so either all days are processed or none are.
            JSONObject dayValues = new JSONObject(response).getJSONArray("result").getJSONObject(0);
            log.sundayText = dayValues.getString("sunday");
            log.mondayText = dayValues.getString("mon");
            log.tuesdayText = dayValues.getString("tue");
            log.wednesdayText = dayValues.getString("wed");
            log.thursdayText = dayValues.getString("thu");
            log.fridayText = dayValues.getString("fri");
            log.saturdayText = dayValues.getString("sat");
            // A value such as "Book-3-10" fills title "Book", start "3" and end "10". "--" is
            // skipped because splitting it yields an empty array. JSON null arrives as the string
            // "null" and is skipped too. With "Book--", trailing empties are dropped, so only the
            // title is set and start and end keep their old text.
            if (log.sundayText != null && !log.sundayText.equals("null") && !log.sundayText.equals("--") && !log.sundayText.isEmpty()) {
                if (log.sundayText.split("-")[0] != null) {
                    log.sundayText1.setText(log.sundayText.split("-")[0]);
                }
                if (log.sundayText.split("-").length > 1) {
                    log.sundayStart.setText(log.sundayText.split("-")[1]);
                }
                if (log.sundayText.split("-").length > 2) {
                    log.sundayEnd.setText(log.sundayText.split("-")[2]);
                }
            }
            // The remaining days use the same three-part split as Sunday.
            if (log.mondayText != null && !log.mondayText.equals("null") && !log.mondayText.equals("--") && !log.mondayText.isEmpty()) {
                if (log.mondayText.split("-")[0] != null) {
                    log.mondayText1.setText(log.mondayText.split("-")[0]);
                }
                if (log.mondayText.split("-").length > 1) {
                    log.mondayStart.setText(log.mondayText.split("-")[1]);
                }
                if (log.mondayText.split("-").length > 2) {
                    log.mondayEnd.setText(log.mondayText.split("-")[2]);
                }
            }
            if (log.tuesdayText != null && !log.tuesdayText.equals("null") && !log.tuesdayText.equals("--") && !log.tuesdayText.isEmpty()) {
                if (log.tuesdayText.split("-")[0] != null) {
                    log.tuesdayText1.setText(log.tuesdayText.split("-")[0]);
                }
                if (log.tuesdayText.split("-").length > 1) {
                    log.tuesdayStart.setText(log.tuesdayText.split("-")[1]);
                }
                if (log.tuesdayText.split("-").length > 2) {
                    log.tuesdayEnd.setText(log.tuesdayText.split("-")[2]);
                }
            }
            if (log.wednesdayText != null && !log.wednesdayText.equals("null") && !log.wednesdayText.equals("--") && !log.wednesdayText.isEmpty()) {
                if (log.wednesdayText.split("-")[0] != null) {
                    log.wednesdayText1.setText(log.wednesdayText.split("-")[0]);
                }
                if (log.wednesdayText.split("-").length > 1) {
                    log.wednesdayStart.setText(log.wednesdayText.split("-")[1]);
                }
                if (log.wednesdayText.split("-").length > 2) {
                    log.wednesdayEnd.setText(log.wednesdayText.split("-")[2]);
                }
            }
            if (log.thursdayText != null && !log.thursdayText.equals("null") && !log.thursdayText.equals("--") && !log.thursdayText.isEmpty()) {
                if (log.thursdayText.split("-")[0] != null) {
                    log.thursdayText1.setText(log.thursdayText.split("-")[0]);
                }
                if (log.thursdayText.split("-").length > 1) {
                    log.thursdayStart.setText(log.thursdayText.split("-")[1]);
                }
                if (log.thursdayText.split("-").length > 2) {
                    log.thursdayEnd.setText(log.thursdayText.split("-")[2]);
                }
            }
            if (log.fridayText != null && !log.fridayText.equals("null") && !log.fridayText.equals("--") && !log.fridayText.isEmpty()) {
                if (log.fridayText.split("-")[0] != null) {
                    log.fridayText1.setText(log.fridayText.split("-")[0]);
                }
                if (log.fridayText.split("-").length > 1) {
                    log.fridayStart.setText(log.fridayText.split("-")[1]);
                }
                if (log.fridayText.split("-").length > 2) {
                    log.fridayEnd.setText(log.fridayText.split("-")[2]);
                }
            }
            if (log.saturdayText != null && !log.saturdayText.equals("null") && !log.saturdayText.equals("--") && !log.saturdayText.isEmpty()) {
                if (log.saturdayText.split("-")[0] != null) {
                    log.saturdayText1.setText(log.saturdayText.split("-")[0]);
                }
                if (log.saturdayText.split("-").length > 1) {
                    log.saturdayStart.setText(log.saturdayText.split("-")[1]);
                }
                if (log.saturdayText.split("-").length > 2) {
                    log.saturdayEnd.setText(log.saturdayText.split("-")[2]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the same student, flag and log number to Bookdetails and finishes this screen, so back
     * navigation does not return here.
     */
    public void details(View v) {
        Intent myIntent = new Intent(ReadingLog.this, Bookdetails.class);
        myIntent.putExtra("studentid", studentId);
        myIntent.putExtra("flag", flag);
        myIntent.putExtra("readinglognum", readingLogNum);
        ReadingLog.this.finish();
        startActivity(myIntent);
    }

    public void home(View view) {

        // Chooses the home screen by the role stored under "userrole".
        String userRole = prefs.getString("userrole", "");

        Intent myIntent = null;
        if (userRole.equals("parent")) {
            myIntent = new Intent(ReadingLog.this, ParentActivity.class);
        } else if (userRole.equals("teacher")) {
            myIntent = new Intent(ReadingLog.this, TeacherActivity.class);
        } else if (userRole.equals("driver")) {
            myIntent = new Intent(ReadingLog.this, DriverActivity.class);
        } else if (userRole.equals("manager")) {
            myIntent = new Intent(ReadingLog.this, ManagerActivity.class);
        }
        startActivity(myIntent);

    }


    String schoolUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = ((AppVariables) this.getApplication()).getLanguage().toString();

        if (language.equals("English")) {
            // Both the screen layout and the signature dialog layout follow the language read once
            // here.
            setContentView(R.layout.activity_reading_log);
        } else {
            setContentView(R.layout.activity_reading_logar);
        }
        // flag and studentid are dereferenced further down without checks, so the launching intent
        // must supply them.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            studentId = extras.getString("studentid");
            readingLogNum = extras.getString("readinglognum");
            flag = extras.getString("flag");
            String type = extras.getString("type");
        }
        logButton = (Button) findViewById(R.id.button6);
        // mkdir creates only the last folder, so the parent storage path must already exist.
        logDirectory = new File(signatureDirectory);
        if (logDirectory.exists() == false) {
            logDirectory.mkdir();
        }
        // Built once and reused. The click handler on logButton receives this activity to work
        // with it.
        signatureDialog = new Dialog(this);
        signatureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (language.equals("English")) {
            signatureDialog.setContentView(R.layout.dialog_signature);
        } else {
            signatureDialog.setContentView(R.layout.dialog_signature_ar);
        }
        signatureDialog.setCancelable(true);
        logButton.setOnClickListener(new ReadingLogSetupListener(this));
        // Save endpoint passed through AppVariables.host and kept in the static field for other
        // classes.
        saveUrl = AppVariables.host("https://www.school-portal.example/School/php/addreadinglog.php");
        saturdayText1 = (EditText) findViewById(R.id.satt);
        saturdayStart = (EditText) findViewById(R.id.satst);
        saturdayEnd = (EditText) findViewById(R.id.saten);
        saturdayText1.setSingleLine();
        saturdayStart.setSingleLine();
        saturdayEnd.setSingleLine();
        // Start and end accept digits only. Single-line mode plus IME_ACTION_NEXT moves the
        // keyboard from field to field. Saturday's end field uses DONE, while every other day's
        // end uses NEXT.
        saturdayStart.setInputType(InputType.TYPE_CLASS_NUMBER);
        saturdayEnd.setInputType(InputType.TYPE_CLASS_NUMBER);

        saturdayText1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        saturdayStart.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        saturdayEnd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        sundayText1 = (EditText) findViewById(R.id.sunt);
        sundayStart = (EditText) findViewById(R.id.sunst);
        sundayEnd = (EditText) findViewById(R.id.sunen);
        sundayStart.setInputType(InputType.TYPE_CLASS_NUMBER);
        sundayEnd.setInputType(InputType.TYPE_CLASS_NUMBER);
        sundayText1.setSingleLine();
        sundayStart.setSingleLine();
        sundayEnd.setSingleLine();
        sundayText1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        sundayStart.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        sundayEnd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mondayText1 = (EditText) findViewById(R.id.mont);
        mondayStart = (EditText) findViewById(R.id.monst);

        mondayEnd = (EditText) findViewById(R.id.monen);
        mondayStart.setInputType(InputType.TYPE_CLASS_NUMBER);
        mondayEnd.setInputType(InputType.TYPE_CLASS_NUMBER);
        mondayText1.setSingleLine();
        mondayStart.setSingleLine();
        mondayEnd.setSingleLine();
        mondayText1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mondayStart.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mondayEnd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        tuesdayText1 = (EditText) findViewById(R.id.tuet);
        tuesdayStart = (EditText) findViewById(R.id.tuest);
        tuesdayEnd = (EditText) findViewById(R.id.tueen);
        tuesdayStart.setInputType(InputType.TYPE_CLASS_NUMBER);
        tuesdayEnd.setInputType(InputType.TYPE_CLASS_NUMBER);
        tuesdayText1.setSingleLine();
        tuesdayStart.setSingleLine();
        tuesdayEnd.setSingleLine();
        tuesdayText1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        tuesdayStart.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        tuesdayEnd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        wednesdayText1 = (EditText) findViewById(R.id.wedt);
        wednesdayStart = (EditText) findViewById(R.id.wedst);
        wednesdayEnd = (EditText) findViewById(R.id.weden);
        wednesdayStart.setInputType(InputType.TYPE_CLASS_NUMBER);
        wednesdayEnd.setInputType(InputType.TYPE_CLASS_NUMBER);
        wednesdayText1.setSingleLine();
        wednesdayStart.setSingleLine();
        wednesdayEnd.setSingleLine();
        wednesdayText1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        wednesdayStart.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        wednesdayEnd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        thursdayText1 = (EditText) findViewById(R.id.thut);
        thursdayStart = (EditText) findViewById(R.id.thust);
        thursdayEnd = (EditText) findViewById(R.id.thuen);
        thursdayStart.setInputType(InputType.TYPE_CLASS_NUMBER);
        thursdayEnd.setInputType(InputType.TYPE_CLASS_NUMBER);
        thursdayText1.setSingleLine();
        thursdayStart.setSingleLine();
        thursdayEnd.setSingleLine();
        thursdayText1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        thursdayStart.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        thursdayEnd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        fridayText1 = (EditText) findViewById(R.id.frit);
        fridayStart = (EditText) findViewById(R.id.frist);
        fridayEnd = (EditText) findViewById(R.id.frien);
        fridayStart.setInputType(InputType.TYPE_CLASS_NUMBER);
        fridayEnd.setInputType(InputType.TYPE_CLASS_NUMBER);
        fridayText1.setSingleLine();
        fridayStart.setSingleLine();
        fridayEnd.setSingleLine();
        fridayText1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        fridayStart.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        fridayEnd.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // Flags "0", "2" and "3" make every day field read-only and disable both buttons. Only "0"
        // also shows the overdue message. Any other flag leaves the log editable.
        if (flag.equals("0") || flag.equals("2") || flag.equals("3")) {
            saturdayText1.setFocusable(false);
            saturdayStart.setFocusable(false);
            saturdayEnd.setFocusable(false);
            sundayText1.setFocusable(false);
            sundayStart.setFocusable(false);
            sundayEnd.setFocusable(false);
            mondayText1.setFocusable(false);
            mondayStart.setFocusable(false);
            mondayEnd.setFocusable(false);
            tuesdayText1.setFocusable(false);
            tuesdayStart.setFocusable(false);
            tuesdayEnd.setFocusable(false);
            wednesdayText1.setFocusable(false);
            wednesdayStart.setFocusable(false);
            wednesdayEnd.setFocusable(false);
            thursdayText1.setFocusable(false);
            thursdayStart.setFocusable(false);
            thursdayEnd.setFocusable(false);
            fridayText1.setFocusable(false);
            fridayStart.setFocusable(false);
            fridayEnd.setFocusable(false);
            Button b = (Button) findViewById(R.id.button4);
            b.setEnabled(false);
            Button t = (Button) findViewById(R.id.button6);
            t.setEnabled(false);
            if (flag.equals("0")) {
                ((AppVariables) this.getApplication()).showMessage(ReadingLog.this, "this readinglog is overdue you cant update it ", "لا تستطيع التعديل لقد تجاوزت التاريخ المحدد");
            }
        }
        // The preferences supply the server base, credentials and school initial used below.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        schoolDomain = prefs.getString("schooldomain", "");
        userId = prefs.getString("userid", "");
        userName = prefs.getString("username", "");
        userPass = prefs.getString("userpass", "");
        schoolUsername = prefs.getString("schoolusername", "");
        // Builds the query from studentid, num and initial, joined with "&&". Only spaces are
        // encoded, as %20; other characters pass through unchanged.
        String url = schoolDomain + "/php/" + "getreadinglog.php" + "?studentid=";
        url = url + studentId.toString().trim().toString().trim() + "&&num=" + readingLogNum + "&&initial=" + schoolUsername.trim();
        url = url.replaceAll(" ", "%20");

        // Each onCreate creates a new request queue. Success goes to StringResultCallback and
        // failure to ErrorToastCallback, both holding this activity.
        com.android.volley.toolbox.StringRequest jsObjRequest = new com.android.volley.toolbox.StringRequest(url, new StringResultCallback(this), new ErrorToastCallback(this));
        com.android.volley.toolbox.Volley.newRequestQueue(this).add(jsObjRequest);

    }    //Called when the activity is first created.

    public void savelog(View view) {

        // Checks the network before the signature. Without a connection the shared
        // connection-error message is shown instead.
        if (((AppVariables) getApplication()).isNetworkAvailable()) {
            if (parentSignature != null) {
                UploadReadingLogTask v = new UploadReadingLogTask(this);
                v.execute(parentSignature);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The prompt text follows the language; the button label stays "Ok" in both cases.
                builder.setMessage(language.equals("English") ? "please add parent signature first" : "الرجاء اضافة توقيع ولي الأمر للمتابعة");
                builder.setPositiveButton("Ok", new EmptyDialogClickListener3(this));
                AlertDialog alert = builder.show();
            }

        } else {
            ((AppVariables) getApplication()).showConnectionError(this);
        }
    }   //Called when user wants to save the readinglog; it needs a parent signature first.
}
