/*
 * Screen for adding a dated calendar note, sent to the server by AddNoteTask. In onCreate it reads
 * the user's credentials and dash-separated class list from the "MyPref" preferences, and the UI
 * language from the shared AppVariables application object. From those it sets up the class
 * picker, the calendar listener and the English/Arabic switch. The date, time and event text must
 * be set before addEvent runs, because it trims each one. Managers get no class picker and send no
 * classes parameter, while other roles send the picker's comma-separated text. Flipping the
 * language switch stores the choice in the application and restarts this activity.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class Addcalandernotes extends android.support.v7.app.AppCompatActivity
        implements CompoundButton.OnCheckedChangeListener {
    private CalendarView calendar;
    private Button resetButton;
    private Button allButton;
    /**
     * The raw "userclass" preference, for example "1A-2B-3C". It is split on '-' each time the
     * suggestion list is rebuilt.
     */
    private String userClassesRaw;
    MultiAutoCompleteTextView classesView;
    private ProgressDialog progress;
    private Switch languageSwitch;
    SharedPreferences prefs;
    String userRole;
    String schoolDomain;
    String userId;
    String userName;
    String userPass;
    String initial;
    String noteUrl;
    /**
     * Backs the picker's suggestion adapter. chooseall empties it and reset rebuilds it.
     */
    List classList = null;
    String date;
    String time;
    String eventType;
    String language;
    public Addcalandernotes() {
    }

    // Builds the event query and sends it to the server
    static void addEvent(Addcalandernotes activity) {
        // A fresh six-digit code, sent as the random parameter.
        String random = AppVariables.randomCode();
        String query;
        try {
            StringBuilder builder;
            // The manager query has the same fields as the other branch minus classes, because
            // managers cannot pick classes.
            if (activity.userRole.equals("manager")) {
                builder = new StringBuilder("?event=");
                // The replacement runs after URL encoding and changes every occurrence. For
                // example, "register day" becomes "register+day" and then "registers+day".
                builder.append(URLEncoder.encode(activity.eventType.toString().trim(), "UTF-8")
                        .replace("register", "registers"));
                builder.append("&username=");
                builder.append(URLEncoder.encode(activity.userName.toString().trim(), "UTF-8"));
                builder.append("&userpass=");
                // Password, id, initial, date and time are appended trimmed but not URL-encoded,
                // so they must already be query-safe.
                builder.append(activity.userPass.trim());
                builder.append("&userid=");
                builder.append(activity.userId.trim());
                builder.append("&initial=");
                builder.append(activity.initial.trim());
                builder.append("&random=");
                builder.append(random.trim());
                builder.append("&date=");
                builder.append(activity.date.trim());
                builder.append("&time=");
                builder.append(activity.time.trim());
            } else {
                builder = new StringBuilder("?event=");
                builder.append(URLEncoder.encode(activity.eventType.toString().trim(), "UTF-8")
                        .replace("register", "registers"));
                builder.append("&username=");
                builder.append(URLEncoder.encode(activity.userName.toString().trim(), "UTF-8"));
                builder.append("&userpass=");
                builder.append(activity.userPass.trim());
                builder.append("&userid=");
                builder.append(activity.userId.trim());
                builder.append("&initial=");
                builder.append(activity.initial.trim());
                builder.append("&random=");
                builder.append(random.trim());
                builder.append("&classes=");
                // The picker text is sent as typed, commas included. For example, "1A, 2B, "
                // becomes "1A%2C+2B%2C".
                builder.append(URLEncoder.encode(activity.classesView.getText().toString().trim(), "UTF-8"));
                builder.append("&date=");
                builder.append(activity.date.trim());
                builder.append("&time=");
                builder.append(activity.time.trim());
            }
            query = builder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            query = null;
        }
        // The task receives the activity itself, so it can reach its fields and dialogs.
        new AddNoteTask(activity).execute(new String[]{query});
    }

    /**
     * Fills the picker with every class, each followed by a comma. For example, "1A-2B" gives
     * "1A,2B,". It then swaps in an adapter over the now-empty list, so nothing is left to
     * suggest.
     */
    public void chooseall(View view)
    {   classesView = (MultiAutoCompleteTextView) findViewById(R.id.multiAutoCompleteTextView);
        String allClasses = "";
        classList = new LinkedList<String>(Arrays.asList(userClassesRaw.split("-")));
        for(int i=0;i<classList.size();i++)
        {
           allClasses = allClasses+classList.get(i).toString()+",";
         }

        classesView.selectAll();
        classesView.setText(allClasses);
        // The list is cleared before the adapter is built from it, so the new adapter has no
        // items. reset restores them.
        classList.clear();
        ArrayAdapter<String> adapter = new ArrayAdapter<String> (this,android.R.layout.simple_spinner_item,classList);
        classesView.setAdapter(adapter);
        classesView.setText(allClasses);


    }

    /**
     * Shows a dialog that cannot be cancelled, holding a note field and a 12-hour time picker. OK
     * passes the field, the picker and the dialog to NoteSaveListener, and Cancel uses
     * DialogDismissListener. The Arabic branch also sets the input hint; the English branch
     * changes only the title.
     */
    public final void showAddNoteDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.addnote);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        final EditText input = (EditText) dialog.findViewById(R.id.input);
        final TimePicker alarmTimePicker = (TimePicker) dialog.findViewById(R.id.datePicker1);
        alarmTimePicker.setIs24HourView(false);

        if (language.equals("English"))
        {title.setText("Please add your note");
        }else
        {title.setText("رجاء أدخل ملاحظاتك");
         input.setHint("رجاء أدخل ملاحظاتك");
        }

        Button okButton = (Button) dialog.findViewById(R.id.ok);
        okButton.setOnClickListener(new NoteSaveListener(this, input, alarmTimePicker, dialog));
        Button cancelButton = (Button) dialog.findViewById(R.id.cancle);
        cancelButton.setOnClickListener(new DialogDismissListener(this, dialog));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // This changes the attribute object returned by the window and centres the dialog before
        // it is shown.
        params.gravity = Gravity.CENTER;
        dialog.show();
    }

    public final void showProgress() {
        this.progress = new ProgressDialog(this, R.style.CustomDialog);
        this.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progress.setCancelable(false);
        this.progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.progress.show();
    }

    /**
     * Requires an earlier showProgress call, since progress is only assigned there.
     */
    public final void hideProgress() {
        this.progress.dismiss();
    }

    /**
     * Re-reads the role from preferences and opens the home screen of the matching role: parent,
     * teacher, driver or manager.
     */
    public void home(View view) {
        this.userRole = prefs.getString("userrole", "");
        Intent intent = null;
        if(this.userRole.equals("parent")) {
            intent = new Intent(this, ParentActivity.class);
        } else if(this.userRole.equals("teacher")) {
            intent = new Intent(this, TeacherActivity.class);
        } else if(this.userRole.equals("driver")) {
            intent = new Intent(this, DriverActivity.class);
        } else if(this.userRole.equals("manager")) {
            intent = new Intent(this, ManagerActivity.class);
        }

        this.startActivity(intent);
    }

    /**
     * Checked means Arabic. The choice is written to the application object, and the activity
     * finishes and relaunches itself so onCreate rebuilds every label in the new language.
     */
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        Intent intent = new Intent(this, Addcalandernotes.class);
        TextView onOff = (TextView) this.findViewById(R.id.onOff);
        if (checked) {
            onOff.setText("AR");
            ((AppVariables) getApplication()).setLanguage("Arabic");
            finish();
            startActivity(intent);
        } else if (!checked) {
            onOff.setText("EN");
            ((AppVariables) getApplication()).setLanguage("English");
            finish();
            startActivity(intent);
        }
    }

    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_addcalandernotes);
        // The language is read first because the switch state and the Arabic labels below depend
        // on it.
        language = ((AppVariables) getApplication()).getLanguage().toString();
        android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        this.languageSwitch = (Switch) this.findViewById(R.id.actionbar_switch);
        TextView onOff = (TextView) this.findViewById(R.id.onOff);
        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        // The switch state mirrors the stored language: unchecked for English and checked for
        // anything else.
        if (language.equals("English"))
        {   languageSwitch.setChecked(false);
            onOff.setText("EN");
        }
        else
        { languageSwitch.setChecked(true);
            onOff.setText("AR");
        }
        // The listener is attached only after the initial setChecked. Attaching it earlier would
        // fire onCheckedChanged during setup and restart the activity.
        languageSwitch.setOnCheckedChangeListener(this);
        this.calendar = (CalendarView) this.findViewById(R.id.IDcalendar);
        this.allButton = (Button) this.findViewById(R.id.all);
        this.resetButton = (Button) this.findViewById(R.id.reset);
        this.prefs = this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        this.prefs.edit();
        this.schoolDomain = this.prefs.getString("schooldomain", "");
        this.userId = this.prefs.getString("userid", "");
        this.userName = this.prefs.getString("username", "");
        this.userPass = this.prefs.getString("userpass", "");
        this.userRole = this.prefs.getString("userrole", "");
        this.classesView = (MultiAutoCompleteTextView)this.findViewById(R.id.multiAutoCompleteTextView);
        if(language.equals("Arabic"))
        {     classesView.setHint("الرجاء اختيار الصفوف");
            allButton.setText("اختر الجميع");
            resetButton.setText("اعادة اختيار الصفوف");
        }
        this.initial = this.prefs.getString("schoolusername", "");
        this.userClassesRaw = this.prefs.getString("userclass", "");
        // For example, "1A-2B-3C" gives three entries. An empty preference gives one empty entry,
        // because "".split("-") returns [""].
        this.classList =  new LinkedList<String>(Arrays.asList(userClassesRaw.split("-")));
        ArrayAdapter<String> adapter =  new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,classList);
        this.classesView.setAdapter(adapter);
        // Each picked suggestion ends with ", " so that several classes can be entered in one
        // field.
        this.classesView.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        this.classesView.setOnClickListener(new DropDownClickListener(this));
        this.classesView.setOnItemClickListener(new RemoveItemListener(this));
        this.calendar.setOnDateChangeListener(new CalendarDateListener(this));
    // Managers send no classes, so the picker and its two buttons are hidden.
    if(userRole.equals("manager")){
        classesView.setVisibility(View.INVISIBLE);
        allButton.setVisibility(View.INVISIBLE);
        resetButton.setVisibility(View.INVISIBLE);
        allButton.setActivated(false);
        resetButton.setActivated(false);
    }
    }

    /**
     * Rebuilds the suggestion list from the raw preference, which undoes chooseall's clearing, and
     * blanks the picker text.
     */
    public void reset(View view)
    {   classesView = (MultiAutoCompleteTextView) findViewById(R.id.multiAutoCompleteTextView);
        classList = new LinkedList<String>(Arrays.asList(userClassesRaw.split("-")));
        ArrayAdapter<String> adapter =  new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,classList);
        classesView.setAdapter(adapter);
        classesView.setText("");

    }
}
