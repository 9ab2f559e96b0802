/*
 * Shows a profile form for the signed-in user. It reads session values from the "MyPref" shared
 * preferences and fills a spinner from the stored dash-separated list of id_name student entries.
 * Choosing a student fetches that student's profile with Volley and fills the form. The two
 * buttons open a password dialog or send the edited email, phone and address as a query string to
 * UpdateProfileTask. The action-bar switch stores the language and restarts the activity with the
 * same extras. The static helpers take the activity as a parameter and read its package-visible
 * fields.
 */
package com.weldelix.lenovo.school_app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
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
 * The activity is its own click listener for the save and back buttons and its own checked-change
 * listener for the language switch.
 */
public class EditProfileActivity extends android.support.v7.app.AppCompatActivity implements
		android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Set from AppVariables in onCreate; any value other than "English" is treated as Arabic
	 * throughout.
	 */
	String language;

	private Switch languageSwitch;
	/**
	 * For a "pass" update these must hold the typed text, because submitProfileUpdate overwrites
	 * each one with the hex of its SHA-256 digest.
	 */
	String newPass,oldPass,confirmPass;
	private MessageDigest digest;

	private Bundle extras;

	/**
	 * Stays empty unless the starting intent carries a "name" extra; onCheckedChanged forwards it
	 * so the restarted screen can select the same student.
	 */
	private String profileName = "";

	private Button saveButton;
	private Button backButton;

	EditText emailEdit;
	EditText phoneEdit;
	EditText addressEdit;

	Spinner studentSpinner;

	TextView nameText;
	ImageView profileImage;

	String schoolDomain, userId, schoolUsername, baseUrl, profileId;
	private String userName, userPass, userRole, userStudents;

	SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Holds the raw id_name entries first, then is replaced by the name list that backs the
	 * spinner.
	 */
	private LinkedList studentList;
	/**
	 * Both start with the spinner placeholder, and each entry ends with "-", so the same index
	 * refers to the same student in both.
	 */
	private String studentNames, studentIds;

	/**
	 * Logs the user out on the server, clears the stored session and returns
	 * to the school selection.
	 */
	static void logout(EditProfileActivity activity, View view) {
		String random_code = ((AppVariables) activity.getApplication()).randomCode();
		// The query is built before the preferences are cleared below, so it still carries the
		// stored token and user id.
		String query = "?token=" + activity.prefs.getString("token", "")
				+ "&userid=" + activity.userId.trim() + "&initial="
				+ activity.schoolUsername.trim() + "&random="
				+ random_code.trim();
		new DeleteTokenTask3(activity).execute(new String[]{query});
		// commit writes synchronously, so every stored key, including the token, is gone before
		// the school chooser starts.
		activity.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE)
				.edit().clear().commit();
		activity.startActivity(new Intent(activity, Chooseschool.class));
	}

	/**
	 * Sends the edited profile or the password change to the server.
	 */
	private void submitProfileUpdate(String action) {
		String random_code = ((AppVariables) getApplication()).randomCode();

		String url = null;

		try {

			// Build the request URL using the input
			if (action.equals("pass")) {

				// MessageDigest.digest() resets the instance after each call, so one instance
				// hashes the three passwords independently.
				digest = MessageDigest.getInstance("SHA-256");
				digest.update(newPass.getBytes());
				newPass = ((AppVariables) getApplication()).toHex(digest
						.digest());
				digest.update(oldPass.getBytes());
				oldPass = ((AppVariables) getApplication()).toHex(digest
						.digest());
				digest.update(confirmPass.getBytes());
				confirmPass = ((AppVariables) getApplication()).toHex(digest
						.digest());

				// Only newpass, username and confirm are URL-encoded; the other values are
				// appended as they are.
				url = "?newpass="
						+ URLEncoder.encode(newPass.toString().trim(), "UTF-8")
						+ "&username="
						+ URLEncoder.encode(userName.toString().trim(),
								"UTF-8") + "&userpass=" + userPass.trim()
						+ "&userid=" + userId.trim() + "&initial="
						+ schoolUsername.trim() + "&random="
						+ random_code.trim() + "&confirm="
						+ URLEncoder.encode(confirmPass.toString().trim(), "UTF-8") + "&oldpass="
						+ oldPass.toString().trim();
			} else {
				// The phone is appended without encoding. The back button only calls this after
				// InputValidator.validatePhone has accepted the field.
				url = "?email="
						+ URLEncoder.encode(emailEdit.getText().toString()
								.trim(), "UTF-8") + "&username="
						+ URLEncoder.encode(userName.toString().trim(),
								"UTF-8") + "&userpass=" + userPass.trim()
						+ "&userid=" + userId.trim() + "&initial="
						+ schoolUsername.trim() + "&random="
						+ random_code.trim() + "&address="
						+ URLEncoder.encode(addressEdit.getText().toString().trim(), "UTF-8")
						+ "&phone=" + phoneEdit.getText().toString().trim()
						+ "&userrole="
						+ URLEncoder.encode(userRole.toString().trim(), "UTF-8");

			}
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();
		}

		// Execute the AsyncTask to update data.
		UpdateProfileTask updateProfileTask = new UpdateProfileTask(
				EditProfileActivity.this,action);

		// The action string given to this method is handed to the task along with the query.
		updateProfileTask.execute(new String[]{url});

	}

	/**
	 * Returns null if Base64.decode rejects the text (the exception is caught) or if BitmapFactory
	 * cannot read the bytes as an image.
	 */
	static Bitmap decodeBase64Image(String base64) {
		Bitmap image = null;
		try {
			byte[] decodedByte = Base64.decode(base64, Base64.DEFAULT);
			image = BitmapFactory.decodeByteArray(decodedByte, 0,
					decodedByte.length);

		} catch (Exception e) {
			e.getMessage();

		}
		return image;
	}

	/**
	 * Requests the profile of the student selected in the spinner.
	 */
	static void loadStudentProfile(EditProfileActivity activity) {
		// The selected item may be the "Choose Student" placeholder, which is sent like any other
		// name.
		String studentName = activity.studentSpinner.getSelectedItem()
				.toString().trim();
		((AppVariables) activity.getApplication()).showProgress(activity);
		String baseUrl = activity.schoolDomain
				+ "/php/getprofilest.php?username=";
		String encodedName;
		try {
			encodedName = URLEncoder.encode(studentName.trim(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			encodedName = "";
		}
		// URLEncoder turns spaces into "+", so the replaceAll only affects spaces in
		// schoolUsername. For example, "Ali Hassan" is sent as "Ali+Hassan".
		String requestUrl = (baseUrl + encodedName.toString().trim()
				+ "&&initial=" + activity.schoolUsername.trim()).replaceAll(
				" ", "%20");
		// StringRequest with no method argument issues a GET; the activity's response and error
		// listeners receive the body or the error.
		com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(requestUrl,
				new ProfileResponseListener(activity),
				new ProfileErrorListener(activity));
		// Each call creates a new request queue.
		com.android.volley.toolbox.Volley.newRequestQueue(activity).add(request);
	}

	/**
	 * Fills the form with the profile returned by the server.
	 */
	static void showStudentProfile(EditProfileActivity activity, String response) {
		((AppVariables) activity.getApplication()).dismissProgress();
		try {
			// Expects {"result":[{...}]} and reads only the first element. A missing key throws
			// JSONException, which is caught, so the form keeps its old values; the progress
			// dialog is already dismissed.
			JSONObject profile = new JSONObject(response)
					.getJSONArray("result").getJSONObject(0);
			String profileUserName = profile.getString("username");
			// The value is discarded, but getString still throws if "userid" is absent.
			profile.getString("userid");
			String phone = profile.getString("userphone");
			String email = profile.getString("useremail");
			String address = profile.getString("useraddress");
			String image = profile.getString("userimage");
			activity.nameText.setText(profileUserName);
			activity.phoneEdit.setText(phone);
			activity.emailEdit.setText(email);
			activity.addressEdit.setText(address);
			// JSONObject.getString returns the text "null" for a JSON null, so that case and a
			// literal "null" string both fall through to the default picture.
			if (image != null && !image.equals("null")) {
				activity.profileImage.setImageBitmap(decodeBase64Image(image));
				System.gc();
				return;
			}
			// No picture stored, show the default one.
			activity.profileImage.setImageBitmap(((AppVariables) activity
					.getApplication()).getBitmap());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setupActionBar() {

		// Setup the action bar.
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		// The custom view is added to the action bar inside the window, so the activity's
		// findViewById calls below can find the switch and its label.
		actionBar.setCustomView(R.layout.switch_layout);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
		TextView title = (TextView) findViewById(R.id.onOff);

		languageSwitch.setTextOff("AR");
		languageSwitch.setTextOn("EN");

		// Unchecked means English and checked means Arabic; the label shows the current language.
		if (language.equals("English")) {
			languageSwitch.setChecked(false);
			title.setText("EN");

		} else {
			languageSwitch.setChecked(true);
			title.setText("AR");

		}

		// The listener is attached after setChecked, so the initial state does not trigger the
		// restart in onCheckedChanged.
		languageSwitch.setOnCheckedChangeListener(this);

	}

	/**
	 * Lets static helpers and listener objects reach the private submit method.
	 */
	static void requestProfileUpdate(EditProfileActivity activity, String action) {
		activity.submitProfileUpdate(action);
	}

	/**
	 * Picks the home screen from the role stored at sign-in: parent, teacher, driver or manager.
	 */
	public void home(View view) {

		Intent intent = null;

		// Get the current user role.
		String userRole = prefs.getString("userrole", "");

		if (userRole.equals("parent")) {

			intent = new Intent(EditProfileActivity.this, ParentActivity.class);

		}

		else if (userRole.equals("teacher")) {

			intent = new Intent(EditProfileActivity.this, TeacherActivity.class);
		}

		else if (userRole.equals("driver")) {

			intent = new Intent(EditProfileActivity.this, DriverActivity.class);

		}

		else if (userRole.equals("manager")) {

			intent = new Intent(EditProfileActivity.this,
					ManagerActivity.class);

		}
		startActivity(intent);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Restarts this same activity. The name and id are copied only when the current intent had
		// extras, so onCreate selects the same student again.
		Intent returnIntent = new Intent(EditProfileActivity.this,
				EditProfileActivity.class);
		extras = getIntent().getExtras();

		if (extras != null) {

			returnIntent.putExtra("name", profileName);
			returnIntent.putExtra("id", profileId);

		}

		TextView title = (TextView) findViewById(R.id.onOff);

		// Storing the language before finish and restart makes the new instance read it in
		// onCreate.
		if (isChecked) {

			title.setText("AR");
			((AppVariables) getApplication()).setLanguage("Arabic");
			finish();
			startActivity(returnIntent);

		}

		else if (!isChecked) {

			title.setText("EN");
			((AppVariables) getApplication()).setLanguage("English");
			finish();
			startActivity(returnIntent);
		}

	}

	@Override
	public void onClick(View view) {

		// Handle the save and back buttons.
		switch (view.getId()) {

		/** Dialog with the form for changing the password. **/
		case R.id.save:

			// Not cancelable, so only the ok and cancel buttons close it.
			Dialog dialog = new Dialog(this);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.addpass);

			dialog.findViewById(R.id.title);

			final EditText oldPass = (EditText) dialog
					.findViewById(R.id.oldpass);
			final EditText newPass = (EditText) dialog
					.findViewById(R.id.newpass);
			final EditText confirmPass = (EditText) dialog
					.findViewById(R.id.confirm);
			oldPass.setTransformationMethod(new PasswordTransformationMethod());
			newPass.setTransformationMethod(new PasswordTransformationMethod());
			confirmPass
					.setTransformationMethod(new PasswordTransformationMethod());

			// Arabic hints replace the layout's hints when the language is not English.
			if (!language.equals("English")) {

				oldPass.setHint("كلمه السر القديمه");
				newPass.setHint("كلمه السر الجديده");
				confirmPass.setHint(" تأكيد كلمه السر ");
			}

			// The listener receives the three fields and the dialog, so it can read the input and
			// close the dialog.
			Button dialogButton = (Button) dialog.findViewById(R.id.ok);
			dialogButton
					.setOnClickListener(new PasswordChangeClickListener(this,oldPass,
							newPass, confirmPass, dialog));

			Button dialogButton2 = (Button) dialog.findViewById(R.id.cancle);
			dialogButton2
					.setOnClickListener(new DismissDialogClickListener(this,
							dialog));

			WindowManager.LayoutParams wmlp = dialog.getWindow()
					.getAttributes();

			wmlp.gravity = Gravity.CENTER;

			dialog.show();

			break;

		case R.id.back:

			// && short-circuits: the address is checked only if the phone passes, and the email
			// only if both pass.
			if (InputValidator.validatePhone(phoneEdit)&&InputValidator.validateLettersOrNumbers(addressEdit)&&InputValidator.validateEmail(emailEdit, true)) {
				// Check if there is internet connectivity.
				boolean validNetwork = ((AppVariables) getApplication())
						.isNetworkAvailable();

				// Submit the profile update.
				if (validNetwork) {
					// An empty action takes the profile branch of submitProfileUpdate; only "pass"
					// hashes passwords.
					submitProfileUpdate("");
				}

				else
					((AppVariables) getApplication())
							.showConnectionError(EditProfileActivity.this);
			}

			break;

		default:
			break;
		}

	}

	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);

		// Retrieve the selected language.
		language = ((AppVariables) getApplication()).getLanguage().toString();
		setupActionBar();

		emailEdit = (EditText) findViewById(R.id.imageView65);
		phoneEdit = (EditText) findViewById(R.id.phonetext);
		addressEdit = (EditText) findViewById(R.id.usernametext);

		emailEdit.setSingleLine();
		phoneEdit.setSingleLine();
		addressEdit.setSingleLine();
		
		// Chains the keyboard action from email to phone to address, where Done closes the
		// keyboard.
		emailEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		phoneEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		addressEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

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
		studentSpinner = (Spinner) findViewById(R.id.spinner16);

		setupActionBar(); // Build the action bar.

		// Setup the shared preferences.
		prefs = getApplicationContext().getSharedPreferences("MyPref",
				MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// Retrieve the needed attributes.
		schoolDomain = prefs.getString("schooldomain", "");
		userName = prefs.getString("username", "");
		userPass = prefs.getString("userpass", "");
		userId = prefs.getString("userid", "");
		userRole = prefs.getString("userrole", "");
		userStudents = prefs.getString("userstudents", "");
		// split("-") drops trailing empty strings. On an empty string it returns one empty
		// element, which is why the loop checks isEmpty.
		studentList = new LinkedList(Arrays.asList(userStudents.split("-")));
		schoolUsername = prefs.getString("schoolusername", "");

		// Both lists start with the spinner's placeholder entry.
		studentNames = "Choose Student-";
		studentIds = "Choose Student-";

		// Split the stored "id_name" entries of the user's students.
		for (int i = 0; !userStudents.isEmpty() && i < studentList.size(); i++) {

			studentNames += studentList.get(i).toString().split("_")[1] + "-";
			studentIds += studentList.get(i).toString().split("_")[0] + "-";

		}

		prefsEditor.putString("studentsids", studentIds.toString());
		prefsEditor.putString("studentsnames", studentNames.toString());

		// Retrieve student names
		studentList = new LinkedList(Arrays.asList(studentNames.split("-")));
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, studentList);
		studentSpinner.setAdapter(dataAdapter);

		studentSpinner
				.setOnItemSelectedListener(new EditProfileSpinnerListener(
						EditProfileActivity.this));

		// Extras arrive, for example, when the language switch restarts this screen. The stored
		// name is used to select the matching spinner entry.
		if (extras != null) {

			// Retrieve student information.
			profileName = extras.getString("name");
			profileId = extras.getString("id");

			// Select the appropriate student.
			((AppVariables) getApplication()).selectSpinnerItem(studentSpinner,
					profileName.toString().trim());

		}

		// The picture prompt is built on every onCreate, so it also appears after a language
		// restart.
		AlertDialog.Builder alert = new AlertDialog.Builder(
				EditProfileActivity.this);
		String title = "";

		// Check if the selected language is Arabic.
		if (!language.equals("English")) {

			backButton.setText("تعديل");
			saveButton.setText("تعديل كلمة السر");

			title = "صوره الملف الشخصي";
			alert.setMessage("هل تريد تغيير الصوره ");

		}

		else {

			title = "Profile picture";
			alert.setMessage("Do you want to edit profile picture");
		}

		alert.setTitle(title);

		// The positive button keeps the label "Ok" in both languages.
		alert.setPositiveButton("Ok", new OpenPhotoListener(this));

		String negativeTitle;
		DialogInterface.OnClickListener negativeListener;

		// The negative button uses a different listener class for English than for Arabic, not
		// just a different label.
		if (language.equals("English")) {

			negativeTitle = "May be later";
			negativeListener = new EditProfileDismissListener(this);

		} else {

			negativeTitle = "ربما لاحقا";
			negativeListener = new EditProfileCancelListener(this);

		}

		alert.setNegativeButton(negativeTitle, negativeListener);

		alert.show();

	}

	/**
	 * Left empty; no pointer capture handling is needed here.
	 */
	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}

}
