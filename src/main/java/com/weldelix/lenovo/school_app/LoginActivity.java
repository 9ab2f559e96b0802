/*
 * Signs a school user in. The password is SHA-256 hashed and sent with the URL-encoded username
 * and the school code in a Volley GET to the school's login script. handleLoginResponse then
 * copies the returned user record into the "MyPref" preferences and opens the screen for the
 * user's role. onCreate reads the school code, the domain and the language from preferences and
 * the application object, so every request builder here depends on it having run. Helper methods
 * for forgot-password build their requests from the phone, user type and new passwords held in
 * fields, and a language switch restarts the screen.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.paper.school_app.R;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends android.support.v7.app.AppCompatActivity implements
View.OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener{
EditText usernameInput,passwordInput;
private ImageView loginButton,logoImage;
private Switch languageSwitch;
String language;
private Bitmap logoBitmap;
	private String usernameText,passwordText;
/**
 * Opened in onCreate; handleLoginResponse writes the whole user record through this shared editor.
 */
private SharedPreferences prefs;
  SharedPreferences.Editor prefsEditor;
  String schoolUsername,schoolDomain;
  ProgressDialog progressDialog;
  /**
   * forgotPhone, userType, newPassword and confirmPassword must be non-null before
   * requestForgotPassword or resetPassword run, because both dereference them.
   */
  String token,forgotUrl,userId,forgotPhone,resetCode,userType,newPassword,confirmPassword;
  MessageDigest digest;
  TextView messageView;
/**
 * Expects JSON whose "result" array holds the user at index 0. Each field is queued on the editor
 * and applied in one batch. If parsing throws before username is read, username stays "", so the
 * empty-username branch below shows the error and closes the spinner.
 */
void handleLoginResponse(String response){
	userId="";
	String role="";
	String username="";
	String flag="";
	try {
		JSONObject user=new JSONObject(response).getJSONArray("result").getJSONObject(0);
		userId=user.getString("userid");
		role=user.getString("userrole");
		username=user.getString("username");
		String userPass=user.getString("userpass");
		String userPhone=user.getString("userphone");
		String userPhonePer=user.getString("userphoneper");
		String userEmail=user.getString("useremail");
		String userEmailPer=user.getString("useremailper");
		String userAddress=user.getString("useraddress");
		String userAddressPer=user.getString("useraddressper");
		flag=user.getString("userflag");
		prefsEditor.putString("userid", userId.toString());
		prefsEditor.putString("userrole", role.toString());
		prefsEditor.putString("username", username.toString());
		prefsEditor.putString("userpass", userPass.toString());
		prefsEditor.putString("userphone", userPhone.toString());
		prefsEditor.putString("userphoneper", userPhonePer.toString());
		prefsEditor.putString("useremail", userEmail.toString());
		prefsEditor.putString("useremailper", userEmailPer.toString());
		prefsEditor.putString("useraddress", userAddress.toString());
		prefsEditor.putString("useraddressper", userAddressPer.toString());
		// The instance-id lookup completes asynchronously in TokenCompleteListener, which receives
		// this activity and the role.
		FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new TokenCompleteListener(this, role));
		prefsEditor.putString("userflag", flag.toString());
		prefsEditor.apply();
	} catch (JSONException e) {
		e.printStackTrace();
	}
	// A server username whose trimmed text is the literal "null" means no match. That case and an
	// empty username both show the bilingual error and dismiss the spinner.
	if(!username.trim().equals("null")){
		if(username.length()==0){
			if(language.equals("English"))
				messageView.setText("Error Username or Password try again");
			else
				messageView.setText("خطأ في اسم المستخدم أو كلمة المرور");
			progressDialog.dismiss();
			return;
		}
		// a flag of "0" keeps the user on this screen
		if(!flag.equals("0")){
			// Roles are compared after trimming. An unrecognised role leaves intent null, so the
			// screen stays as it is.
			Intent intent=null;
			if(role.trim().equals("parent"))
				intent=new Intent(this,ParentActivity.class);
			else if(role.trim().equals("teacher"))
				intent=new Intent(this,TeacherActivity.class);
			else if(role.trim().equals("driver"))
				intent=new Intent(this,DriverActivity.class);
			else if(role.trim().equals("manager"))
				intent=new Intent(this,ManagerActivity.class);
			if(intent!=null){
				if(progressDialog.isShowing())
					progressDialog.dismiss();
				// Finishing first removes the login screen, so Back from the role screen does not
				// return here.
				finish();
				startActivity(intent);
			}
		}
	}
	else{
		if(language.equals("English"))
			messageView.setText("Error Username or Password try again");
		else
			messageView.setText("خطأ في اسم المستخدم أو كلمة المرور");
		progressDialog.dismiss();
	}
}
/**
 * Shows the toast in every case. When the network is up, it hands a query string to
 * SendMessageTask. Otherwise it shows an alert whose Ok button uses LoginCloseDialogListener.
 */
void sendMessage(String message,String phone){
	Toast.makeText(this, language.equals("English")?"Submitting form...":"جاري التحميل...", Toast.LENGTH_LONG).show();
	AppVariables appVariables=(AppVariables)getApplication();
	if(appVariables.isNetworkAvailable()){
		// local numbers get the 962 country code instead of the leading zero
		String fullPhone="962"+(phone.charAt(0)=='0'?phone.substring(1):phone);
		String requestBody="?phonewhats="+fullPhone+"&messagewhats="+message+"&initial="+schoolUsername.trim();
		new SendMessageTask(this).execute(new String[]{requestBody});
		return;
	}
	AlertDialog.Builder builder=new AlertDialog.Builder(this);
	new EditText(this);
	if(language.equals("English"))
		builder.setMessage("Check your Internet Connection and try again");
	else
		builder.setMessage("تأكد من اتصالك في الانترنت");
	builder.setTitle("Internet Connection");
	builder.setPositiveButton("Ok", new LoginCloseDialogListener(this));
	builder.show();
}
/**
 * Registers the device token for userId with the school code and a fresh random code. token and
 * userId must already be assigned; handleLoginResponse sets userId.
 */
void saveToken(){
	String random=AppVariables.randomCode();
	String requestBody="?token="+token+"&userid="+userId.trim()+"&initial="+schoolUsername.trim()
			+"&random="+random.trim();
	new StoreTokenTask(this).execute(new String[]{requestBody});
}
/**
 * Checks the password first and then the username. It hashes the password, shows a non-cancelable
 * spinner and queues the GET. Responses go to LoginResponseListener2 and failures to
 * LoginErrorListener.
 */
private void login(){	
	String username=usernameInput.getText().toString().trim();
	String password=passwordInput.getText().toString().trim();	
	if(! password.equals("")){
		try {
	        MessageDigest digest = MessageDigest.getInstance("SHA-256");	   
	        // getBytes uses the platform default charset, and the result becomes the lowercase or
	        // uppercase hex produced by AppVariables.toHex.
	        digest.update(password.getBytes());
	        String toHex = AppVariables.toHex(digest.digest());	        
	        password=toHex; 
		}catch (NoSuchAlgorithmException e) { e.printStackTrace(); }
	}
	else{
		if(language.equals("English"))
			messageView.setText("Please enter your password");
		else
			messageView.setText("الرجاء ادخال كلمة المرور");	
		return;
	}
	
	
	
	
	
	if(username.equals("")){		
		if(language.equals("English"))
		messageView.setText("Please enter your password");
		else 
		messageView.setText("الرجاء ادخال كلمة المرور");	
		messageView.setText("Please enter your username");
		return;
	}	
	// A fresh spinner is created on each attempt. It stays up until handleLoginResponse,
	// dismissProgress or a role screen closes it.
	progressDialog=new ProgressDialog(this,R.style.CustomDialog);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    progressDialog.setCancelable(false);
    progressDialog.show();
	if(schoolDomain.equals(null)){
		AppVariables appVariables=(AppVariables)getApplication();
		appVariables.showConnectionError(this);
		return;
		} 
	String requestUrl=schoolDomain+"/php/login.php?username=";
	String encodedUsername="";
	try {
		// Re-reads the field and encodes it as UTF-8 form data. For example, "a b" becomes "a+b".
		encodedUsername = URLEncoder.encode(usernameInput.getText().toString().trim(), "UTF-8");
	} catch (UnsupportedEncodingException e) {
		
		e.printStackTrace();
	}
	requestUrl = requestUrl
			+ encodedUsername.toString().trim()
			+ "&&pass=" + password
			+ "&&initial=" + schoolUsername.trim();
	// Any space left over, for instance in the school code, becomes %20. The username has no
	// spaces left after encoding.
	requestUrl=requestUrl.replaceAll(" ", "%20");
	com.android.volley.toolbox.StringRequest loginRequest=new com.android.volley.toolbox.StringRequest(
			requestUrl, new LoginResponseListener2(this), new LoginErrorListener(this));
	// Each login attempt builds its own request queue.
	com.android.volley.toolbox.Volley.newRequestQueue(this).add(loginRequest);
}
/**
 * With the network up, it stores the reset-script address in forgotUrl and gives ResetPasswordTask
 * the query string plus the phone. The user type is URL-encoded and the phone is not. When
 * offline, it shows an alert handled by LoginIgnoreDialogListener.
 */
void requestForgotPassword(){
	AppVariables appVariables=(AppVariables)getApplication();
	if(appVariables.isNetworkAvailable()){
		String phone=forgotPhone;
		forgotUrl=schoolDomain+"/php/getforgotpasscustomer.php";
		String requestBody=null;
		try {
			requestBody="?forgotpassphone="+phone+"&initial="+schoolUsername.trim()+"&usertype="
					+URLEncoder.encode(userType.toString().trim(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new ResetPasswordTask(this, phone).execute(new String[]{requestBody});
		return;
	}
	AlertDialog.Builder builder=new AlertDialog.Builder(this);
	new EditText(this);
	if(language.equals("English"))
		builder.setMessage("Check your Internet Connection and try again");
	else
		builder.setMessage("تأكد من اتصالك في الانترنت");
	builder.setTitle("Internet Connection");
	builder.setPositiveButton("Ok", new LoginIgnoreDialogListener(this));
	builder.show();
}
/**
 * For action "pass", it hashes both passwords to SHA-256 hex, overwriting the fields, and builds
 * the reset query. Any other action, or an encoding or digest failure, passes a null body.
 * PasswordResetTask always receives the action.
 */
void resetPassword(String action){
	String random=AppVariables.randomCode();
	String requestBody;
	if(action.equals("pass")){
		try {
			digest=MessageDigest.getInstance("SHA-256");
			digest.update(newPassword.getBytes());
			newPassword=AppVariables.toHex(digest.digest());
			// digest() resets the MessageDigest, so this update hashes confirmPassword on its own
			// rather than appended to the new password.
			digest.update(confirmPassword.getBytes());
			confirmPassword=AppVariables.toHex(digest.digest());
			requestBody="?newpass="+URLEncoder.encode(newPassword.toString().trim(), "UTF-8")+"&initial="
					+schoolUsername.trim()+"&random="+random.trim()+"&confirm="
					+URLEncoder.encode(confirmPassword.toString().trim(), "UTF-8")+"&usertype="
					+URLEncoder.encode(userType.toString().trim(), "UTF-8")+"&forgotpassphone="
					+URLEncoder.encode(forgotPhone.toString().trim(), "UTF-8");
		} catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
			e.printStackTrace();
			requestBody=null;
		}
	}
	else
		requestBody=null;
	new PasswordResetTask(this, action).execute(requestBody);
}
/**
 * progressDialog is null until login has run, so callers must not use this before that.
 */
public final void dismissProgress(){
	progressDialog.dismiss();
}
/**
 * Builds the forgot-password dialog from the deny layout. It holds a phone field, a user-type
 * spinner and Ok and cancel buttons. Ok passes the phone field, the spinner and the dialog to
 * LoginSubmitListener.
 */
public void forgot(View v)
{	 
final Dialog d=new Dialog(this);
d.setCancelable(true);
d.setContentView(R.layout.deny);
TextView title=(TextView)d.findViewById(R.id.title);
final EditText phone=(EditText)d.findViewById(R.id.input);
final Spinner sp=(Spinner)d.findViewById(R.id.type);
ArrayAdapter<String>adapter;
// The spinner uses the Arabic array only when the language is exactly "Arabic". The title uses
// English only when it is exactly "English".
if(language.equals("Arabic")){
	adapter=new ArrayAdapter<String>(this,
		    android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.managersendmessagestoar));
	sp.setAdapter(adapter);
	}	
else{
	adapter=new ArrayAdapter<String>(this,
	    android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.managersendmessagesto));
sp.setAdapter(adapter);
}	
if(language.equals("English"))
	title.setText("Please enter your phone number");
else
	title.setText("الرجاء ادخال رقم الهاتف");
Button ok=(Button)d.findViewById(R.id.ok);
ok.setOnClickListener(new LoginSubmitListener(this, phone, sp, d));
Button cancle=(Button)d.findViewById(R.id.cancle);
cancle.setOnClickListener(new DialogHideListener(this, d));
WindowManager.LayoutParams wmlp = d.getWindow().getAttributes();
wmlp.gravity = Gravity.CENTER;
d.show();
}
/**
 * Creates a non-cancelable dialog from the addpass layout. The old-password field is hidden, all
 * three fields are masked, and Ok passes the two new-password fields and the dialog to
 * PasswordConfirmClickListener.
 */
public final void showChangePasswordDialog(){	
	final Dialog d=new Dialog(this);
	d.setCancelable(false);
	d.setContentView(R.layout.addpass);
	d.findViewById(R.id.title);
	final EditText olpd=(EditText)d.findViewById(R.id.oldpass);
	olpd.setVisibility(View.INVISIBLE);
	final EditText newP=(EditText)d.findViewById(R.id.newpass);
	final EditText confirm=(EditText)d.findViewById(R.id.confirm);
	olpd.setTransformationMethod(new PasswordTransformationMethod());
	newP.setTransformationMethod(new PasswordTransformationMethod());
	confirm.setTransformationMethod(new PasswordTransformationMethod());
	if(!language.equals("English")){
		olpd.setHint("كلمه السر القديمه");
		newP.setHint("كلمه السر الجديده");
		confirm.setHint(" تأكيد كلمه السر ");
	}
	Button ok=(Button)d.findViewById(R.id.ok);
	ok.setOnClickListener(new PasswordConfirmClickListener(this, newP, confirm, d));
	Button cancle=(Button)d.findViewById(R.id.cancle);
	cancle.setOnClickListener(new LoginDialogDismissListener(this, d));
	WindowManager.LayoutParams wmlp = d.getWindow().getAttributes();
	wmlp.gravity = Gravity.CENTER;
	d.show();
}
public void home(View v)
{
	
	}

/**
 * Checked selects Arabic and unchecked selects English. The choice is stored in the application
 * object, and the activity restarts so onCreate loads the matching layout.
 */
@Override
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	Intent i=new Intent(this,LoginActivity.class);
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
/**
 * Only the login image is handled. With the network up, it attaches input watchers and calls login
 * only when both validators pass.
 */
@Override
public void onClick(View v) {
	usernameText=usernameInput.getText().toString();
	passwordText=passwordInput.getText().toString();	
	switch(v.getId()){		
	case R.id.imageView9:
		AppVariables appVariables=(AppVariables)this.getApplication();
		if(appVariables.isNetworkAvailable() ){	
			usernameInput.addTextChangedListener(new LoginPhoneWatcher(this));
			passwordInput.addTextChangedListener(new LoginPasswordWatcher(this));
			boolean valid1=InputValidator.validateAlphanumeric(passwordInput);
			boolean valid2=InputValidator.validateLettersOrNumbers(usernameInput);
			if(valid1&&valid2)
				login();
		}else{
			AppVariables appVariables2=(AppVariables)getApplication();
			appVariables2.showConnectionError(this);
		}		
		break;
	}
}
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);	
	AppVariables storedVariables=(AppVariables)getApplication();
	// Language must be known before setContentView, because it chooses between the English and
	// Arabic layouts.
	language=storedVariables.getLanguage();
	logoBitmap=storedVariables.getBitmap();
	
	 if(language.equals("English"))
		 setContentView(R.layout.activity_login_en);
	else
		setContentView(R.layout.activity_login_ar);
	logoImage=(ImageView)findViewById(R.id.imageView17);
	logoImage.setImageBitmap(logoBitmap);
	
	
	messageView=(TextView)findViewById(R.id.textView6);
	prefs = getApplicationContext().getSharedPreferences(
				"MyPref", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// The school code and domain default to "" when nothing is stored.
		schoolUsername = prefs.getString("schoolusername", "");
		schoolDomain = prefs.getString("schooldomain", "");
	//switch language
	android.support.v7.app.ActionBar mActionBar = getSupportActionBar();
	mActionBar.setCustomView(R.layout.switch_layout);
	// show the custom view together with the home section
	mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
	languageSwitch = (Switch) findViewById(R.id.actionbar_switch);
	TextView gp1=(TextView) findViewById(R.id.onOff); 
	languageSwitch.setTextOff("AR");
	languageSwitch.setTextOn("EN");	
	// The switch state is set before the listener is attached below, so this initial setChecked
	// does not trigger a restart.
	if(language.equals("English")){
		languageSwitch.setChecked(false);
		gp1.setText("EN");
		}
	else{
		languageSwitch.setChecked(true);
		gp1.setText("AR");
		}
	
	languageSwitch.setOnCheckedChangeListener(this);
	// end switch language
	
	loginButton=(ImageView)findViewById(R.id.imageView9);
	usernameInput=(EditText)findViewById(R.id.editText);
	passwordInput=(EditText)findViewById(R.id.editText2);
	
	loginButton.setOnClickListener(this);
}


}
