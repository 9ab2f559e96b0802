/*
 * Lets a user compose and send a broadcast message. onCreate picks the English or Arabic layout
 * from the app-wide language. It also reads the user's credentials and dash-separated class list
 * from the "MyPref" preferences and loads those classes into a multi-select field. The send
 * buttons validate the input and check the network before submitMessage builds a query string for
 * SendNotificationTask. Managers send with an empty classes value and the "type" extra from the
 * launching intent, and their class picker is hidden. Other roles send the classes they picked.
 * Flipping the language switch stores the new language and restarts this activity, carrying "type"
 * along.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedList;

public class ManagerBroadcastActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Switch languageSwitch;
    private ImageButton sendButton;
    private ImageButton backButton;
    private EditText messageInput;
    MultiAutoCompleteTextView classesInput;
    String language;
    private String messageType;

    private String userId;
    private String userPass;
    private String username;
    private String schoolUsername;
    private String userClasses;
    private Button selectAllButton;
    private Button resetButton;
    private SharedPreferences preferences;
    String schoolDomain;
    String userRole;

    /**
     * Serves as the fallback value for most preference reads in onCreate.
     */
    static String notificationUrl = "";

    private String schoolName;


    /**
     * Raw list of class names split from userClasses, which is the adapter's backing list;
     * chooseall and reset replace it with a fresh split each time.
     */
    LinkedList classList;

    /**
     * Opens the dashboard that matches the stored "userrole"; a role matching none of the four
     * branches, including the "" default, starts nothing.
     */
    public void home(View view){
        String role=preferences.getString("userrole", "");
        if (role.equals("parent")){
            startActivity(new Intent(ManagerBroadcastActivity.this,ParentActivity.class));

        }else if (role.equals("teacher")){
            startActivity(new Intent(ManagerBroadcastActivity.this,TeacherActivity.class));

        }else if (role.equals("driver")){
            startActivity(new Intent(ManagerBroadcastActivity.this,DriverActivity.class));

        }else if (role.equals("manager")){
            startActivity(new Intent(ManagerBroadcastActivity.this,ManagerActivity.class));

        }

    }

    /**
     * The layout is chosen only in onCreate, so the language change takes effect by finishing and
     * relaunching this activity. The "type" extra is copied so a manager's message type reaches
     * submitMessage after the restart.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Intent intent = new Intent(ManagerBroadcastActivity.this,ManagerBroadcastActivity.class);
        intent.putExtra("type", getIntent().getStringExtra("type"));

        TextView toggle=(TextView) findViewById(R.id.onOff);
        if (isChecked){
            toggle.setText("AR");
            AppVariables appVariables=(AppVariables) getApplication();
            appVariables.setLanguage("Arabic");
            finish();
            startActivity(intent);
        }else if (!isChecked){
            toggle.setText("EN");
            AppVariables appVariables=(AppVariables) getApplication();
            appVariables.setLanguage("English");
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {

        Intent backActivity;
        // Both send ids share one handler.
        switch (v.getId()) {
            case R.id.imageButton15:
            case R.id.imageView122:
                // For managers only the message text is checked, since the class field is hidden
                // for them.
                if(userRole.equals("manager")) {
                    if (InputValidator.validateLettersOrNumbers(messageInput)) {
                        if (((AppVariables) getApplication()).isNetworkAvailable()) {
                            submitMessage();


                        } else {
                            ((AppVariables) getApplication()).showConnectionError(ManagerBroadcastActivity.this);

                        }

                    }
                }
                    // Requires both a class selection and a valid message before sending, and
                    // applies the same network check.
                    if (InputValidator.validateDropdown(classesInput) && InputValidator.validateLettersOrNumbers(messageInput)) {
                        if (((AppVariables) getApplication()).isNetworkAvailable()) {
                            submitMessage();


                        } else {
                            ((AppVariables) getApplication()).showConnectionError(ManagerBroadcastActivity.this);

                        }

                    }
                break;

            // Back goes to ManagerActivity for managers and to TeacherActivity for every other
            // role.
            case R.id.imageButton25:
                if (userRole.equals("manager")) {
                    backActivity = new Intent(this, ManagerActivity.class);
                    startActivity(backActivity);
                }else{

                    backActivity = new Intent(this, TeacherActivity.class);
                    startActivity(backActivity);

                }
                break;

            // Same role-based back navigation as the back button.
            case R.id.imageView146:
                if (userRole.equals("manager")) {
                    backActivity = new Intent(this, ManagerActivity.class);
                    startActivity(backActivity);
                }else{

                    backActivity = new Intent(this, TeacherActivity.class);
                    startActivity(backActivity);

                }
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        AppVariables appVariables = (AppVariables) getApplication();
        // "English" selects the English layout; any other stored value falls through to the Arabic
        // one.
        language = appVariables.getLanguage().toString();

        if (language.equals("English")) {
            setContentView(R.layout.activity_manager_broadcast);

        } else {
            setContentView(R.layout.activity_manager_broadcast_ar);

        }

        // The language switch lives in a custom action bar view, which must be set before
        // actionbar_switch can be looked up.
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);


        languageSwitch = findViewById(R.id.actionbar_switch);
        TextView toggle=(TextView) findViewById(R.id.onOff);
        // Checked means Arabic, unchecked means English, and the onOff label mirrors that.
        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        if (language.equals("English")) {
            languageSwitch.setChecked(false);
            toggle.setText("EN");
        } else {
            languageSwitch.setChecked(true);
            toggle.setText("AR");
        }

        // The listener is attached only after setChecked. Otherwise setChecked(true) on an Arabic
        // start would fire onCheckedChanged and restart the activity again.
        languageSwitch.setOnCheckedChangeListener(this);

        sendButton = findViewById(R.id.imageButton15);
        backButton = findViewById(R.id.imageButton25);


        sendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);



        classesInput = findViewById(R.id.spinner6);
        // Not focusable, so the field cannot be typed into; classes are picked through the adapter
        // and the click listeners attached below.
        classesInput.setFocusable(false);
        messageInput = findViewById(R.id.editText15);
        selectAllButton = (Button) findViewById(R.id.all);
        resetButton = (Button) findViewById(R.id.reset);

        preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // Every request field (id, role, name, password, school name) comes from these stored
        // values; none are re-read later.
        schoolDomain = preferences.getString("schooldomain", notificationUrl);
        userId = preferences.getString("userid",notificationUrl);
        userRole=preferences.getString("userrole", "");
        username=preferences.getString("username",notificationUrl);
        userPass=preferences.getString("userpass",notificationUrl);
        schoolName=preferences.getString("schoolname",notificationUrl);



        classesInput = findViewById(R.id.spinner6);
        if (language.equals("Arabic")) {
            classesInput.setHint("الرجاء اختيار الصفوف");
            selectAllButton.setText("اختر الجميع");
            resetButton.setText("اعادة اختيار الصفوف");
            messageInput.setHint("أدخل الرسالة");

        } else {
            classesInput.setHint("please choose the classes");
            messageInput.setHint("Add Broadcast Message");
        }
        schoolUsername=preferences.getString("schoolusername",notificationUrl);
        userClasses=preferences.getString("userclass",notificationUrl);
        // Classes are stored joined by "-". For example, "1A-2B-3C" becomes the three entries 1A,
        // 2B and 3C.
        String delimiterClasses = "-";
        classList = new LinkedList<String>(Arrays.asList(userClasses.split(delimiterClasses)));
        ArrayAdapter adapter = new ArrayAdapter (this,android.R.layout.simple_spinner_dropdown_item,classList);
        classesInput.setAdapter(adapter);
        // CommaTokenizer separates picked entries with ", " in the field, and that text is sent as
        // the classes value.
        classesInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        classesInput.setOnClickListener(new ShowDropDownClickListener(this));
        classesInput.setOnItemClickListener(new RemoveItemClickListener(this));

        // Managers broadcast without choosing classes, so the picker and its two helper buttons
        // are hidden. INVISIBLE keeps their layout space.
        if (userRole.equals("manager")){
            classesInput.setVisibility(View.INVISIBLE);
            resetButton.setVisibility(View.INVISIBLE);
            selectAllButton.setVisibility(View.INVISIBLE);
            resetButton.setActivated(false);
            selectAllButton.setActivated(false);
        }




    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}


    /**
     * Fills the field with every class, each followed by a comma. For example, "1A-2B" gives
     * "1A,2B,". The adapter is then rebuilt on the now-empty list so no suggestions remain, and
     * the text is written again after the adapter swap.
     */
    public void chooseall(View view) {
        classesInput = findViewById(R.id.spinner6);
        String delimiterClasses = "-";
        classList = new LinkedList<String>(Arrays.asList(userClasses.split(delimiterClasses)));
        String selectedClasses="";
        for (int i = 0; i < classList.size(); i++) {
            selectedClasses+=classList.get(i).toString()+",";

        }
        classesInput.selectAll();
        classesInput.setText(selectedClasses);

        classList.clear();
        ArrayAdapter adapter = new ArrayAdapter (this,android.R.layout.simple_spinner_item,classList);
        classesInput.setAdapter(adapter);
        classesInput.setText(selectedClasses);

    }


    /**
     * Restores the full class list as suggestions and empties the field, undoing chooseall or
     * earlier picks.
     */
    public void reset(View view) {
        classesInput = findViewById(R.id.spinner6);
        String delimiterClasses = "-";
        classList = new LinkedList<String>(Arrays.asList(userClasses.split(delimiterClasses)));
        ArrayAdapter adapter = new ArrayAdapter (this,android.R.layout.simple_spinner_item,classList);
        classesInput.setAdapter(adapter);
        classesInput.setText("");
    }

    /**
     * Builds the request from the message, stored credentials and a fresh random code,
     * URL-encoding the message, username and school name. The manager variant sends an empty
     * classes value plus the "type" extra, defaulting to "" when the intent has no extras. The
     * other variant encodes the picked class text. UTF-8 is always supported, so the catch is not
     * expected to run.
     */
    private void submitMessage() {
        String randomCode = AppVariables.randomCode();
        String queryString = null;
        String message = messageInput.getText().toString().trim();

        try {
            if (userRole.equals("manager")) {
                Bundle extras = getIntent().getExtras();
                messageType = "";


                if (extras != null) {
                    messageType = extras.getString("type");
                }

                queryString = "?message=" + URLEncoder.encode(message.toString().trim(), "UTF-8") +
                        "&username=" + URLEncoder.encode(username.toString().trim(), "UTF-8") +
                        "&userpass=" + userPass.trim() +
                        "&userid=" + userId.trim() +
                        "&initial=" + schoolUsername.trim() +
                        "&random=" + randomCode.trim() +
                        "&classes=" +
                        "&schoolname=" + URLEncoder.encode(schoolName.toString().trim(), "UTF-8") +
                        "&type=" + URLEncoder.encode(messageType.toString().trim(), "UTF-8");
            }else {
                queryString = "?message=" + URLEncoder.encode(message.toString().trim(), "UTF-8") +
                        "&username=" + URLEncoder.encode(username.toString().trim(), "UTF-8") +
                        "&userpass=" + userPass.trim() +
                        "&userid=" + userId.trim() +
                        "&initial=" + schoolUsername.trim() +
                        "&random=" + randomCode.trim() +
                        "&classes=" + URLEncoder.encode(classesInput.getText().toString().trim(), "UTF-8") +
                        "&schoolname=" + URLEncoder.encode(schoolName.toString().trim(), "UTF-8");

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // SendNotificationTask receives only the query string; the host is not added here.
        new SendNotificationTask(this).execute(queryString);
    }


}
