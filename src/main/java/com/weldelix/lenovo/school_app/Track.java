/*
 * Shows a list of student bus-tracking entries for the signed-in user, with an action-bar switch
 * that toggles the app language between English and Arabic by restarting the screen. onCreate
 * reads the user's credentials and student list from the "MyPref" preferences, shows a progress
 * indicator and sends a Volley request to the school domain's track script with those values in
 * the query string. showStudentTracks turns a response string into list rows: it parses the string
 * into static arrays on CalendarNotesData, builds a BusTrackAdapter from them and hides the
 * progress indicator. prefs is set in onCreate, so home must run after it.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class Track extends AppCompatActivity implements
		CompoundButton.OnCheckedChangeListener {

	ListView studentListView;
	String selectedStatus;
	private String trackUrl;
	private SharedPreferences prefs;

	// Parses the track response and shows it in the list
	void showStudentTracks(String response) {
		// parseJSON fills static fields of CalendarNotesData, so the adapter on the next line
		// reads whatever the most recent parse left there rather than values held by this new
		// instance.
		new CalendarNotesData(response).parseJSON();
		BusTrackAdapter adapter = new BusTrackAdapter(this, CalendarNotesData.driverId, CalendarNotesData.driverName,
				CalendarNotesData.pickupAddress, CalendarNotesData.pickupAddress, CalendarNotesData.deliveryAddress, CalendarNotesData.parentId,
				CalendarNotesData.pickupLatitude, CalendarNotesData.pickupLongitude, CalendarNotesData.studentName, CalendarNotesData.routeClassName,
				CalendarNotesData.status, CalendarNotesData.image);
		((AppVariables) getApplication()).dismissProgress();
		// The progress indicator shown in onCreate is dismissed just before the adapter is
		// attached.
		studentListView.setAdapter(adapter);
	}

	/**
	 * Opens the home screen for the role stored under "userrole"; the stored value must match
	 * "parent", "teacher", "driver" or "manager" exactly, including case.
	 */
	public void home(View view) {
		String role = prefs.getString("userrole", "");
		Intent i=null;
		if (role.equals("parent"))
			i = new Intent(this,
					ParentActivity.class);
		else if (role.equals("teacher"))
			i = new Intent(this,
					TeacherActivity.class);
		else if (role.equals("driver"))
			i = new Intent(this,
					DriverActivity.class);
		else if (role.equals("manager"))
			i = new Intent(this,
					ManagerActivity.class);
		startActivity(i);
	}

	private String language;

	private String userId;
	private String username;
	private String userPass;
	private String schoolUsername;
	private String studentsRaw;
	private String schoolDomain;

	private String studentNames;
	private String studentIds;

	private Switch languageSwitch;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Relaunching this same activity makes onCreate read the new language from AppVariables
		// and redraw the switch and the list.
		Intent intent = new Intent(Track.this, Track.class);

		TextView onOffView = (TextView) findViewById(R.id.onOff);
		if (isChecked) {
			// The toggle is enabled
			onOffView.setText("AR");
			((AppVariables) getApplication()).setLanguage("Arabic");

			// finish comes before startActivity so the old instance leaves the back stack and only
			// the relaunched screen remains.
			finish();
			startActivity(intent);

		} else if (!isChecked) {
			// The toggle is disabled
			onOffView.setText("EN");
			((AppVariables) getApplication()).setLanguage("English");

			finish();
			startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track);

		@SuppressWarnings("unused")
		TextView textView = (TextView) findViewById(R.id.textViewtrack);
		// language sets the switch's starting state below: "English" leaves it unchecked with
		// "EN", and any other value checks it and shows "AR".
		language = ((AppVariables) getApplication()).getLanguage().toString();

		getSupportActionBar().setCustomView(R.layout.switch_layout);

		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

		languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
		TextView onOffView = (TextView) findViewById(R.id.onOff);

		languageSwitch.setTextOff("AR");
		languageSwitch.setTextOn("EN");

		if (language.equals("English")) {
			languageSwitch.setChecked(false);
			onOffView.setText("EN");
		} else {
			languageSwitch.setChecked(true);
			onOffView.setText("AR");
		}

		// The listener is attached only after setChecked, so setting the starting state does not
		// fire onCheckedChanged and restart the activity again.
		languageSwitch.setOnCheckedChangeListener(this);

		studentListView = (ListView) findViewById(R.id.listView);

		prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		userId = prefs.getString("userid", "");
		schoolDomain = prefs.getString("schooldomain", "");
		username = prefs.getString("username", "");
		userPass = prefs.getString("userpass", "");
		studentsRaw = prefs.getString("userstudents", "");
		schoolUsername = prefs.getString("schoolusername", "");

		// "userstudents" holds entries joined by '-', each of the form id_name; for example
		// "12_Sara-15_Omar" gives ["12_Sara", "15_Omar"].
		List<String> list = Arrays.asList(studentsRaw.split("-"));

		studentList = new LinkedList<String>(list);

		studentNames = "";
		studentIds = "";

		// Each entry has the form id_name
		for (int i = 0; i < studentList.size(); i++) {
			// split("_") puts the id at index 0 and the name at index 1; an entry with no '_' has
			// no index 1 and throws.
			String[] part = studentList.get(i).toString().split("_");

			// For "12_Sara-15_Omar" this builds studentNames "Sara-Omar-" and studentIds "12-15-";
			// the trailing '-' is harmless because String.split drops trailing empty strings.
			studentNames += part[1] + "-";
			studentIds += part[0] + "-";
		}

		// studentList is replaced by the names alone, e.g. ["Sara", "Omar"].
		studentList = new LinkedList<String>(Arrays.asList(studentNames
				.split("-")));

		((AppVariables) getApplication()).showProgress(Track.this);

		// The query carries userid, random, initial, username and userpass; only username is
		// URL-encoded, so the other values go out as stored.
		trackUrl = schoolDomain + "/php/getstudentstrack.php?userid=";

		String url = null;

		try {
			String random = ((AppVariables) getApplication()).randomCode();
			url = trackUrl + userId.toString() + "&random="
					+ random.toString().trim() + "&initial="
					+ schoolUsername.toString().trim() + "&username="
					+ URLEncoder.encode(username.toString().trim(), "UTF-8")
					+ "&userpass=" + userPass.trim();

		} catch (UnsupportedEncodingException e1) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			e1.printStackTrace();
		}

		// This constructor sends a GET; success goes to TrackResultCallback and failure to
		// TrackErrorListener, each built with this activity.
		com.android.volley.toolbox.StringRequest jsObjRequest = new com.android.volley.toolbox.StringRequest(url, new TrackResultCallback(this), new TrackErrorListener(this));

		// A new request queue is made on each onCreate, so every language restart sends the
		// request again.
		com.android.volley.toolbox.Volley.newRequestQueue(this).add(jsObjRequest);

		studentListView.setOnItemClickListener(new TrackItemClickListener(this));

	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}

	/**
	 * Holds the student names after onCreate; it is a raw List, so elements come back as Object.
	 */
	private List studentList = null;

}
