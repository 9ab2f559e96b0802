/*
 * Shows one student's reading-log entry (characters, description and a drawing) and lets it be
 * saved or graded. onCreate reads the studentid, readinglognum and flag extras and requests
 * getdesc.php through Volley. BookdetailsCallback and BookErrorListener handle the reply, and
 * showBookDetails fills the fields and decodes a Base64 image into imageView and signatureBitmap.
 * The flag decides whether the entry can be edited: flags 0, 2 and 3 lock it, and flag 2 turns the
 * draw button into an add-grade button. savedetails uploads pendingBitmap through
 * SignatureUploadTask, and sendGrade sends gradeValue with the login values through
 * GradeSubmitTask.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cloud.paper.school_app.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/*this class to let the student or parent add details about a book (characters, description and a drawing),
or let the teacher to give it a grade*/

public class Bookdetails extends AppCompatActivity {
    //globals
    String studentId, readingLogNum, gradeValue;
    /**
     * Filled from the server reply by showBookDetails; they are made read-only when the flag locks
     * the entry.
     */
    EditText descEdit, characterEdit;

    /**
     * The "MyPref" store that holds the login values and the user role.
     */
    private SharedPreferences prefs;
    //user data
    String schoolDomain, userId, userName, schoolUserName, userPass;
    ImageView imageView;
    /**
     * Reset to empty at the start of each showBookDetails call, before parsing.
     */
    String characterText, descText, imageText;
    //initial signature path
    private String signatureDir = Environment.getExternalStorageDirectory().getPath() + "/DigitSign/";
    /**
     * Computed once when the activity object is created, so every drawing path built by one
     * instance has the same name: a four-digit year, month, day, an underscore, then hour, minute
     * and second.
     */
    private String timeStamp = new SimpleDateFormat(
            "yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    /**
     * signatureDir plus the timestamp and a .png extension.
     */
    String signaturePath = signatureDir +
            timeStamp + ".png";
    String gradeUrl;
    String language;
    String grade;
    /**
     * Read from the intent extras; the values "0", "2" and "3" lock the entry and any other value
     * leaves it editable.
     */
    private String flag;
    String saveUrl;
    private TextView characterTextView, descTextView, pictureTextView;
    Dialog signatureDialog;
    SignatureView signatureView;
    View signatureCanvas;
    Button saveButton;
    LinearLayout signatureLayout;
    /**
     * The bitmap that uploadSignature sends; savedetails copies signatureBitmap into it when it is
     * still null.
     */
    Bitmap pendingBitmap;
    /**
     * The last drawing decoded from the server, kept so it can be uploaded again when nothing new
     * is drawn.
     */
    Bitmap signatureBitmap;
    private Button drawButton;
    Button clearButton;
    Button cancelButton;
    private File storageDir;

    public void drawdesc(View view) {

    }

    /**
     * Sends pendingBitmap as the only element of the task's argument array; savedetails calls it
     * only after making sure pendingBitmap is not null.
     */
    private void uploadSignature() {
        // upload the drawing
        SignatureUploadTask storeSignatureTask = new SignatureUploadTask(Bookdetails.this);
        storeSignatureTask.execute(new Bitmap[]{pendingBitmap});
    }

    /**
     * show the book details that came from the server
     *
     * @param response the json response
     */
    void showBookDetails(String response) {
        // Cleared first so that a failed parse leaves these three empty instead of holding an
        // older reply; grade is not cleared.
        descText = "";
        characterText = "";
        imageText = "";
        try {
            // Only the first object of the "result" array is used. A missing key or an empty array
            // throws JSONException, which is caught below and leaves the remaining fields
            // untouched.
            JSONObject result = new JSONObject(response).getJSONArray("result").getJSONObject(0);
            descText = result.getString("desctxt");
            characterText = result.getString("charatxt");
            imageText = result.getString("imgtxt");
            grade = result.getString("grade");
            // The literal text "null" is treated like a missing or empty value, so the field keeps
            // what the layout shows.
            if (descText != null && !"null".equals(descText) && !descText.isEmpty()) {
                descEdit.setText(descText);
            }
            if (characterText != null && !"null".equals(characterText) && !characterText.isEmpty()) {
                characterEdit.setText(characterText);
            }
            //the picture is sent as base64 text
            if (imageText != null && !"null".equals(imageText) && !imageText.isEmpty()) {
                // BitmapFactory returns null when the bytes are not a decodable image; in that
                // case imageView is cleared and signatureBitmap becomes null.
                byte[] decoded = Base64.decode(imageText, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                imageView.setImageBitmap(bitmap);
                // Keeping the decoded image lets savedetails upload it again when the user has not
                // drawn a new one.
                signatureBitmap = bitmap;
            }
            EditText gradeEdit = (EditText) findViewById(R.id.grade);
            // The grade box can never be typed into here; a grade is entered only through the
            // add-grade dialog.
            gradeEdit.setFocusable(false);
            gradeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Besides null, "null" and empty, the exact text "2999.000" is also left out of the
            // grade box.
            if (grade != null && !"null".equals(grade) && !grade.isEmpty()
                    && !grade.equals("2999.000")) {
                gradeEdit.setText(grade);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * show a dialog to let the teacher add a grade
     */
    void showAddGradeDialog() {
        // The dialog cannot be cancelled, so it closes only through its two buttons.
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.addgrade);
        TextView titleTV = (TextView) dialog.findViewById(R.id.title);
        EditText input = (EditText) dialog.findViewById(R.id.input);
        // Any language other than "English" gets the Arabic title and hint.
        if (language.equals("English")) {
            titleTV.setText("Please add grade");
        } else {
            titleTV.setText("رجاء أدخل العلامة");
            input.setHint("رجاء أدخل العلامة");
        }
        Button getOK = (Button) dialog.findViewById(R.id.ok);
        // The input field is handed to the listener so it can read the grade the user types.
        getOK.setOnClickListener(new AddGradeDialogListener(Bookdetails.this, input, dialog));
        Button getCancle = (Button) dialog.findViewById(R.id.cancle);
        getCancle.setOnClickListener(new CloseDialogListener(Bookdetails.this, dialog));
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        dialog.show();
    }

    /**
     * send the grade of the readinglog to the server
     */
    void sendGrade() {
        // Relies on gradeValue being set before the call; studentId and readingLogNum come from
        // the intent extras read in onCreate.
        String random = ((AppVariables) this.getApplication()).randomCode();
        String params = null;
        try {
            // The grade, user name and student id are URL-encoded; the password, ids, initial,
            // random code and log number are only trimmed.
            params = "?grade=" + URLEncoder.encode(gradeValue.toString().trim(), "UTF-8") + "&username="
                    + URLEncoder.encode(userName.toString().trim(), "UTF-8") + "&userpass=" + userPass.trim()
                    + "&userid=" + userId.trim() + "&initial=" + schoolUserName.trim() + "&random=" + random.trim()
                    + "&stid=" + URLEncoder.encode(studentId.toString().trim(), "UTF-8") + "&num="
                    + readingLogNum.trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The query string is the single argument of GradeSubmitTask.
        new GradeSubmitTask(Bookdetails.this).execute(new String[]{params});
    }

    /**
     * if he clicked on basic image, navigate him to the main activity
     *
     * @param view this button
     */
    public void home(View view) {
        String role = prefs.getString("userrole", "");
        Intent intent = null;
        if (role.equals("parent"))
            intent = new Intent(this, ParentActivity.class);
        else if (role.equals("teacher"))
            intent = new Intent(this, TeacherActivity.class);
        else if (role.equals("driver"))
            intent = new Intent(this, DriverActivity.class);
        else if (role.equals("manager"))
            intent = new Intent(this, ManagerActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookdetails);

        //create button
        drawButton = (Button) findViewById(R.id.button6);

        //get types of languages that user choose to view (Arabic,English)
        String l = ((AppVariables) this.getApplication()).getLanguage();
        language = l.toString();

        // mkdir creates only the last folder of signatureDir, so the external storage root must
        // already exist for it to succeed.
        storageDir = new File(signatureDir);

        //check if the storage directory is exist or not
        if (!storageDir.exists()) {
            //make directory
            storageDir.mkdir();
        }

        //create dialog for signature
        signatureDialog = new Dialog(this);
        // The title bar is removed, and the English or Arabic signature layout is chosen by
        // language.
        signatureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //set layout
        if (language.equals("English"))
            signatureDialog.setContentView(R.layout.dialog_signature);
        else
            signatureDialog.setContentView(R.layout.dialog_signature_ar);

        //make dialog cancel able
        signatureDialog.setCancelable(true);
        //set signature draw dialog to the drawbuttun
        drawButton.setOnClickListener(new SignatureSetupListener(Bookdetails.this));

        // The three values are read only when extras are present; otherwise they stay null.
        Bundle studentdetails = getIntent().getExtras();
        //get student's data from the intent
        if (studentdetails != null) {
            studentId = studentdetails.getString("studentid");
            readingLogNum = studentdetails.getString("readinglognum");
            flag = studentdetails.getString("flag");
        }
        saveUrl = AppVariables.host("https://www.school-portal.example/School/php/addreadinglogdet.php");

        //reflect widget
        characterEdit = (EditText) findViewById(R.id.chara);
        descEdit = (EditText) findViewById(R.id.desc);
        imageView = (ImageView) findViewById(R.id.img);
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs.edit();
        schoolDomain = prefs.getString("schooldomain", "");
        userId = prefs.getString("userid", "");
        userName = prefs.getString("username", "");
        userPass = prefs.getString("userpass", "");
        schoolUserName = prefs.getString("schoolusername", "");
        characterTextView = (TextView) findViewById(R.id.charatxtv);
        descTextView = (TextView) findViewById(R.id.desctxtv);
        pictureTextView = (TextView) findViewById(R.id.pictxtv);
        Button saveDetailsButton = (Button) findViewById(R.id.button4);
        // Looks up the same view as the drawButton field.
        Button drawButton = (Button) findViewById(R.id.button6);
        TextView gradeText = (TextView) findViewById(R.id.gradetv);
        // Only the exact value "Arabic" switches these labels; any other language keeps the layout
        // texts.
        if (language.equals("Arabic")) {
            characterTextView.setText("الشخصيات");
            descTextView.setText("الوصف");
            pictureTextView.setText("الصورة");
            saveDetailsButton.setText("حفظ");
            drawButton.setText("ارسم صورة عن الكتاب");
            gradeText.setText("العلامة");
        }
        //url to get details about book
        String url = schoolDomain + "/php/getdesc.php?" + "studentid=" + studentId.toString().trim() + "&&num=" + readingLogNum
                + "&&initial=" + schoolUserName.trim();
        //take spaces from url
        url = url.replaceAll(" ", "%20");
        //create request to get details
        StringRequest strr = new StringRequest(url,
                new BookdetailsCallback(Bookdetails.this), new BookErrorListener(Bookdetails.this));
        //adding the string request to request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A new request queue is created for this single request.
        requestQueue.add(strr);

        //for flags 0, 2 and 3 the readinglog can't be edited, so the fields and buttons will be disabled
        if (flag.equals("0") || flag.equals("2") || flag.equals("3")) {
            characterEdit.setFocusable(false);
            descEdit.setFocusable(false);

            //save and draw buttons will be disabled
            Button save = (Button) findViewById(R.id.button4);
            Button draw = (Button) findViewById(R.id.button6);
            save.setEnabled(false);
            draw.setEnabled(false);
            // Flag 0 also shows the overdue message in English and Arabic, through the application
            // object.
            if (flag.equals("0")) {
                ((AppVariables) this.getApplication()).showMessage(this, "this readinglog is overdue you cant update it "
                        , "لا تستطيع التعديل لقد تجاوزت التاريخ المحدد");
            }

            //flag 2: the draw button is used to add a grade
            if (flag.equals("2")) {
                if (language.equals("Arabic"))
                    draw.setText("اضافة علامة");
                else
                    draw.setText("Add grade");
                // Re-enabled after the general disable above, and its click handler is replaced
                // with BookButtonListener.
                draw.setEnabled(true);
                draw.setOnClickListener(new BookButtonListener(Bookdetails.this));
            }
            //flag 3: hide the grade
            if (flag.equals("3")) {
                // Hides both the grade box and its label, so a flag-3 entry shows no grade.
                TextView textView = (TextView) findViewById(R.id.grade);
                textView.setVisibility(View.INVISIBLE);
                TextView textView2 = (TextView) findViewById(R.id.gradetv);
                textView2.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Needs a network connection. A new drawing in pendingBitmap is sent first; otherwise the
     * server's drawing is reused; if neither exists, a prompt asks for a drawing. Only the bitmap
     * is passed to the upload task from here.
     */
    public void savedetails(View view) {
        if (((AppVariables) this.getApplication()).isNetworkAvailable()) {
            //upload the drawing if there is one
            if (pendingBitmap != null) {
                uploadSignature();
            } else if (signatureBitmap != null) {
                // Copies the server's drawing into pendingBitmap so uploadSignature always has a
                // bitmap to send.
                pendingBitmap = signatureBitmap;
                uploadSignature();
            } else {
                // check if he didn't draw yet
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                if (language.equals("English"))
                    builder.setMessage("please add student draw about the book ");
                else
                    builder.setMessage("الرجاء اضافة رسمة الطالب التوضيحيه عن الكتاب");
                // The positive button is labelled "Ok" in both languages.
                builder.setPositiveButton("Ok", new BookdetailsNoOpDialogListener(this));
                builder.show();
            }
        } else {
            ((AppVariables) this.getApplication()).showConnectionError(Bookdetails.this);
        }

    }
}
