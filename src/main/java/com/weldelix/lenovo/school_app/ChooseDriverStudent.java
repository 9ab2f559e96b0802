/*
 * Lets the user pick a driver from a spinner and type or pick a student in an autocomplete field,
 * then opens the next screen with those choices. onCreate reads server settings from "MyPref" and,
 * when online, starts one PersonNamesTask for drivers and one for students. populateLists turns
 * the JSON held in jsonText into parallel label and id lists and fills the matching widget. go
 * reads the spinner position back into driverIds, so the two lists must stay in the same order.
 * The language switch restarts the activity and keeps the "type" extra that chooses the next
 * screen.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//choose a driver and a student, then go to the next activity
public class ChooseDriverStudent extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{


    /**
     * Holds the driver labels; its selected position indexes driverIds.
     */
    private Spinner driverSpinner;
    private String selectedDriver;
    private String studentName;
    private Intent nextIntent;
    private Switch langSwitch;
    private SharedPreferences prefs;
    private String language;

    /**
     * Autocomplete field fed with student labels; go reads its free text, not an id.
     */
    AutoCompleteTextView studentInput;

    String userPass;
    String schoolUsername;
    String schoolDomain;
    String username;

    //JSON Node names
    private static final String JSONDISPLAYARY = "result";
    /**
     * Raw server response that populateLists parses at call time, so the matching response for
     * defWho must be stored here before that call.
     */
    String jsonText;

    //array list of personal details
    private ArrayList itemMaps;
    //list of names (these are directly from the server)
    private List displayNames;
    //list of names for the drop-downs
    private List spinnerLabels;
    //list of ids only
    private List driverIds;

    //list of student ids only
    private List studentIds;


    //json array of data
    private JSONArray jsonArray = null;

    //call methods to retrieve persons names, then put into arrays, populate autotext and spinner
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_driverst);

        driverSpinner =(Spinner) findViewById(R.id.Studentname);
        studentInput = (AutoCompleteTextView) findViewById(R.id.Stname);
        studentInput.setOnClickListener(new DropDownClickListener2(this));

        language = ((AppVariables) this.getApplication()).getLanguage().toString();
        // setupSwitch is called again at the end of onCreate. Repeating setChecked with the same
        // value leaves the state unchanged, so the listener does not fire and no restart loop
        // starts.
        setupSwitch();
        //get preferences
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        schoolDomain = prefs.getString("schooldomain", "");
        username = prefs.getString("username", "");
        schoolUsername = prefs.getString("schoolusername", "");
        userPass = prefs.getString("userpass", "");

        //array list for names/ids from server
        itemMaps = new ArrayList();
        //check network
        if (((AppVariables) this.getApplication()).isNetworkAvailable()) {
            //show progress bar to cover screen
            ((AppVariables) this.getApplication()).showProgress(this);
            //populate drop-down for driver names
            loadData("drivers");
            //populate drop-down for student names
            loadData("students");
        } else {
            //no connection
            ((AppVariables) this.getApplication()).showConnectionError(this);
        }
        //updates the switch on the ui
        setupSwitch();
    }

    //populates a drop-down for names using implementation of a particular class, PersonNamesTask
    private void loadData(String defWho) {
        // Each call starts its own task. defWho is "drivers" or anything else, which means
        // students, and it tells populateLists which list and widget to fill.
        PersonNamesTask personNamesTask = new PersonNamesTask(this, defWho);
        personNamesTask.execute();
    }

    //setup switch for language in the ActionBar
    private void setupSwitch(){
        ActionBar ab = getSupportActionBar();
        ab.setCustomView(R.layout.switch_layout);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        langSwitch = (Switch) findViewById(R.id.actionbar_switch);
        TextView onOff = (TextView) findViewById(R.id.onOff);

        langSwitch.setTextOff("AR");
        langSwitch.setTextOn("EN");
        // Any language other than "English" is treated as Arabic. The state is set before the
        // listener is attached, so this does not call onCheckedChanged.
        if (language.equals("English")) {
            langSwitch.setChecked(false);
            onOff.setText("EN");
        } else {
            langSwitch.setChecked(true);
            onOff.setText("AR");
        }
        langSwitch.setOnCheckedChangeListener(this);
    }

    //setup name lists
    protected final void populateLists(String defWho){
        try {
            // A null jsonText becomes an empty string, which JSONObject rejects with a
            // JSONException; the catch below then only dismisses the progress overlay.
            JSONObject jsonObj = new JSONObject(jsonText == null ? "" : jsonText);
            //parse names into jsonarray
            jsonArray = jsonObj.getJSONArray(JSONDISPLAYARY);
            //names from the server are split on "-" into labels and ids
            displayNames = new ArrayList();
            spinnerLabels = new ArrayList();
            // Only the id list for the current defWho is recreated, and the other kind's list from
            // an earlier call is left as it was. itemMaps is never reset, so it collects entries
            // from both calls.
            if (defWho.equals("drivers")) {
                driverIds = new ArrayList();
            }
            else{
                studentIds = new ArrayList();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);
                String classname = c.getString("classname");
                HashMap itemMap = new HashMap();
                itemMap.put("classname",classname );
                itemMaps.add(itemMap);
                displayNames.add(classname);
                if (defWho.equals("drivers")) {
                    if (language.equals("Arabic")) {
                        // In Arabic, index 0 of displayNames is overwritten with a fixed string on
                        // each pass. Index 0 is never split below, so the first server entry
                        // serves only as a header.
                        displayNames.set(0, "\u0627\u062e\u062a\u0631 \u0627\u0644\u0633\u0627\u0626\u0642");
                    }
                }
                else{
                    if (language.equals("Arabic")) {
                        displayNames.set(0, "\u0627\u062e\u062a\u0631 \u0627\u0644\u0637\u0627\u0644\u0628");
                    }
                }
            }
            // Position 0 of the label and id lists is a placeholder, so spinner position n lines
            // up with id n. For example, the driver chosen at position 2 maps to driverIds[2].
            if (defWho.equals("drivers")) {
                if (language.equals("English")) {
                    spinnerLabels.add("ChooseDriver");
                    driverIds.add("ChooseDriver");
                } else {
                    spinnerLabels.add("\u0627\u062e\u062a\u0631 \u0627\u0644\u0633\u0627\u0626\u0642");
                    driverIds.add("\u0627\u062e\u062a\u0631 \u0627\u0644\u0633\u0627\u0626\u0642");
                }
            }
            else{
                if (language.equals("English")) {
                    spinnerLabels.add("ChooseStudent");
                    studentIds.add("ChooseStudent");
                } else {
                    spinnerLabels.add("\u0627\u062e\u062a\u0631 \u0627\u0644\u0637\u0627\u0644\u0628");
                    studentIds.add("\u0627\u062e\u062a\u0631 \u0627\u0644\u0637\u0627\u0644\u0628");
                }
            }
            // Server entries from index 1 on are expected in the form "label-id"; for example,
            // "Sara-42" adds label "Sara" and id "42". Index 0 of displayNames is skipped.
            for (int i = 1; i < displayNames.size(); i++) {
                spinnerLabels.add(((String) displayNames.get(i)).split("-")[0]);
                if (defWho.equals("drivers")) {
                    driverIds.add(((String) displayNames.get(i)).split("-")[1]);
                }
                else{
                    studentIds.add(((String) displayNames.get(i)).split("-")[1]);
                }
            }
            //populate spinner
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter(this,
                    android.R.layout.simple_spinner_item, spinnerLabels);

            adapter.setDropDownViewResource(android.R.layout
                    .simple_spinner_dropdown_item);
            // Drivers go to the spinner and students go to the autocomplete. Only the students
            // branch dismisses the progress overlay, so it stays up until the student list is
            // built or a parse fails.
            if (defWho.equals("drivers")) {
                driverSpinner.setAdapter(adapter);
            }
            else{
                //populate autocomplete
                studentInput.setAdapter(adapter);
                ((AppVariables) this.getApplication()).dismissProgress();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ((AppVariables) this.getApplication()).dismissProgress();
        }

    }

    //pass the chosen driver and student to the next activity
    public void go(View view) {
        //no driver list yet (no network) or no driver chosen: stay
        if (driverSpinner.getSelectedItem() == null || !InputValidator.validateSpinner(driverSpinner)) {
            return;
        }
        // The spinner's label text is passed as the driver name, while the id comes from driverIds
        // at the same position.
        selectedDriver = driverSpinner.getSelectedItem().toString();
        // The student name is whatever text was typed or picked; it is not checked against
        // studentIds.
        studentName = studentInput.getText().toString();
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is started, so the screen stays.
        if (extras != null) {
            String type = extras.getString("type");
            // A "type" of "1" opens DisplayAdmin; any other value opens Showdriversstudents.
            if (type.equals("1")) {
                nextIntent = new Intent(this, DisplayAdmin.class);
            } else {
                nextIntent = new Intent(this, Showdriversstudents.class);
            }
            nextIntent.putExtra("drivername", selectedDriver);
            nextIntent.putExtra("driverid", ((String) driverIds.get(driverSpinner.getSelectedItemPosition())).trim().toString());
            nextIntent.putExtra("studentname", studentName);
            nextIntent.putExtra("justdisplay", "justdisplay");

            startActivity(nextIntent);

        }
    }

    //navigate "home"
    public void home(View view) {
        // Opens the home screen that matches the role stored in preferences: parent, teacher,
        // driver or manager.
        String userrole = prefs.getString("userrole", "");
        Intent intent = null;
        if (userrole.equals("parent"))
            intent = new Intent(this, ParentActivity.class);
        else if (userrole.equals("teacher"))
            intent = new Intent(this, TeacherActivity.class);
        else if (userrole.equals("driver"))
            intent = new Intent(this, DriverActivity.class);
        else if (userrole.equals("manager"))
            intent = new Intent(this, ManagerActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Intent intent = new Intent(this, ChooseDriverStudent.class);
        // Carries the "type" extra over, so the restarted activity still chooses the same next
        // screen in go.
        intent.putExtra("type", getIntent().getStringExtra("type"));
        TextView onOff = (TextView) findViewById(R.id.onOff);
        if (isChecked) {
            onOff.setText("AR");
            ((AppVariables) this.getApplication()).setLanguage("Arabic");
            // Finishing and restarting reruns onCreate, which reloads both lists with labels in
            // the newly stored language.
            finish();
            startActivity(intent);

        } else if (!isChecked) {
            onOff.setText("EN");
            ((AppVariables) this.getApplication()).setLanguage("English");
            finish();
            startActivity(intent);

        }

    }


}
