/*
 * Serves as the manager's home screen. onCreate picks the English or Arabic layout from the
 * application's language, wires the menu buttons and the language switch, and loads the school and
 * user credentials from the "MyPref" preferences. It then fetches the manager's classes when the
 * network is up. Each menu button opens its own screen. Logout sends a token-removal request,
 * clears all preferences and returns to school selection. loadClasses reads the fields that
 * onCreate fills, so it must run after them.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ManagerActivity extends android.support.v7.app.AppCompatActivity implements
		View.OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener {
	private Switch languageSwitch;
	private String language, userId, userPassword, schoolUsername,
			token, username;
	String schoolDomain;
	private ImageButton calendarButton, trackButton, profileButton,
			socialButton, broadcastButton, logoutButton, logoutTextButton;
	String baseUrl;

	/**
	 * Builds a query with the user id, school code, a fresh random code, the UTF-8 encoded
	 * username and the stored password, and hands it to UserClassFetchTask. If encoding fails, the
	 * task receives a null body.
	 */
	private void loadClasses() {
		baseUrl = schoolDomain + "/php/getmanagerclasses.php";
		String randomCode = AppVariables.randomCode();
		String requestBody = null;
		try {
			requestBody = "?" + "userid=" + userId + "&initial="
					+ schoolUsername.trim() + "&random="
					+ randomCode.trim() + "&username="
					+ URLEncoder.encode(username.toString().trim(), "UTF-8")
					+ "&userpass=" + userPassword.trim();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		new UserClassFetchTask(this).execute(requestBody);
	}
  SharedPreferences.Editor prefsEditor;
 
private SharedPreferences prefs;
/**
 * Opens the screen for the stored role, which may be this same manager screen. A missing or
 * unknown role does nothing.
 */
public void home(View v){
	String role = prefs.getString("userrole", "");
	if(role.equals("parent"))
		startActivity(new Intent(this, ParentActivity.class));	
	else if(role.equals("teacher"))
		startActivity(new Intent(this, TeacherActivity.class));
	else if(role.equals("driver"))
		startActivity(new Intent(this, DriverActivity.class));
	else if(role.equals("manager"))
		startActivity(new Intent(this, ManagerActivity.class));
	}
/**
 * Checked stores Arabic and unchecked stores English in the application object, then the screen
 * restarts so onCreate reloads the layout.
 */
@Override
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	Intent i=new Intent(this,ManagerActivity.class);
	TextView gp1=(TextView) findViewById(R.id.onOff);//get the text view from the layout		
	if (isChecked) { 
		//AR
		gp1.setText("AR");// add string on the text view
		AppVariables appVariables= (AppVariables)this.getApplication();
		appVariables.setLanguage("Arabic");
		finish();
		startActivity(i);
	} 
	else if(!isChecked){
		//EN
		gp1.setText("EN");
		AppVariables appVariables= (AppVariables)this.getApplication();
		appVariables.setLanguage("English");
		finish();
		startActivity(i);
	}
}
	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.calender:
			i = new Intent(this, Managerclassnotetype.class);
			startActivity(i);
			break;
		case R.id.viewprofile:
			i = new Intent(this, ViewProfilestaff.class);
			startActivity(i);
			break;
		case R.id.button2:
			i = new Intent(this, SocialNetworkMainActivity.class);
			startActivity(i);
			break;
		case R.id.broadcast:
			i = new Intent(this, broadcastmessagestypestaff.class);
			startActivity(i);
			break;
		case R.id.track:
			i = new Intent(this, TrackingtypeActivity.class);
			startActivity(i);
			break;
		// Both logout buttons share this branch.
		case R.id.Logout:
		case R.id.LogoutText:			
			String randomCode = AppVariables.randomCode();
			// The token is read before the preferences are cleared below, because the removal
			// request needs it.
			token = prefs.getString("token", "");	
			String removetokenRequestBody = "?" + "token=" + token + "&" + "userid="
					+ userId.trim() + "&initial=" + schoolUsername.trim()
					+ "&random=" + randomCode.trim();

			new DeleteTokenTask4(this).execute(removetokenRequestBody);
			
			//remove shared preferences				
			SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
			// commit writes synchronously, so the cleared state is stored before school selection
			// starts.
			prefs.edit().clear().commit();
			
			Intent i2 = new Intent(ManagerActivity.this,	Chooseschool.class);
			startActivity(i2);
			// Finishing removes this screen, so Back from school selection does not return to the
			// manager menu.
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		language = ((AppVariables) this.getApplication()).getLanguage()
				.toString();
		if (language.equals("English"))
			setContentView(R.layout.activity_manager);
		else {
			setContentView(R.layout.activity_manager_arabic);
		}
		// switch language
		android.support.v7.app.ActionBar mActionBar = getSupportActionBar(); 
		mActionBar.setCustomView(R.layout.switch_layout);
		// show the custom view together with the home section
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
		TextView gp1 = (TextView) findViewById(R.id.onOff);
		languageSwitch.setTextOff("AR");
		languageSwitch.setTextOn("EN");
		// The switch state is set before its listener is attached, so this does not trigger a
		// restart.
		if (language.equals("English")) {
			languageSwitch.setChecked(false);
			gp1.setText("EN");
		} else {
			languageSwitch.setChecked(true);
			gp1.setText("AR");
		}
		languageSwitch
				.setOnCheckedChangeListener(this);
		// end switch language		
		calendarButton = (ImageButton) findViewById(R.id.calender);
		profileButton = (ImageButton) findViewById(R.id.viewprofile);
		socialButton = (ImageButton) findViewById(R.id.button2);
		broadcastButton = (ImageButton) findViewById(R.id.broadcast);
		broadcastButton.setOnClickListener(this);
		trackButton = (ImageButton) findViewById(R.id.track);
		trackButton.setOnClickListener(this);
		calendarButton.setOnClickListener(this);
		profileButton.setOnClickListener(this);
		socialButton.setOnClickListener(this);
		logoutButton = (ImageButton) findViewById(R.id.Logout);
		logoutTextButton= (ImageButton) findViewById(R.id.LogoutText);
		logoutTextButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		// Preferences are opened after the click listeners are set. Clicks can only be handled
		// after onCreate returns, so home and logout see prefs assigned.
		prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		//getting user and school info from sharedpreferences 
		schoolUsername = prefs.getString("schoolusername", "");
		schoolDomain = prefs.getString("schooldomain", "");
		userId=prefs.getString("userid", "");
		username=prefs.getString("username","");
		userPassword=prefs.getString("userpass","");		
		AppVariables appVariables=((AppVariables) getApplication());		
		// Classes load only when the network is available; otherwise the shared connection error
		// is shown.
		if(appVariables.isNetworkAvailable()){
			loadClasses();	
		}
		else
			appVariables.showConnectionError(this);
	}
}
