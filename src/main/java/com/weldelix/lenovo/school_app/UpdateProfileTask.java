/*
 * Sends a student profile edit or password change as a GET request on a background thread. A
 * progress indicator is shown before the request and dismissed after it. The action chosen at
 * construction picks the server script, and the one-line reply becomes the alert message, replaced
 * with fixed translated text for non-English users. A successful password change also logs the
 * user out.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class UpdateProfileTask extends AsyncTask{
    private EditProfileActivity activity;
    /**
     * Holds "pass" for a password change; any other value selects the general profile edit script.
     */
    private String action;
    UpdateProfileTask(EditProfileActivity activity,String action) {
        super();
        this.activity = activity;
        this.action = action;
    }

    private String requestProfileUpdate(String... params){
        String oUrl = params[0];
        String  dataVal = null;
        try {
            // equals is called on action, so it must be non-null.
            if(this.action.equals("pass")) {
                activity.baseUrl = activity.schoolDomain + "/php/editpass.php";
            }else {
                activity.baseUrl = activity.schoolDomain + "/php/editprofile.php";
            }
            // The first execute argument is appended after the script path, and only its spaces
            // are escaped.
            oUrl = activity.baseUrl+oUrl;
            oUrl = oUrl.replaceAll(" ","%20");
            URL url = new URL(oUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            dataVal = reader.readLine();

        }catch(Exception e) {
        }
        return dataVal;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return requestProfileUpdate((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null result from a failed request becomes the generic retry text, so the comparisons
        // below still match something.
        String message = result == null ? "oops! Please try again!" : (String) result;
        super.onPostExecute(message);
        ((AppVariables)activity.getApplication()).dismissProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        EditText input = new EditText(activity);
        if(this.action.equals("pass")) {
            // Only a password change that the server reports as "successfully updated" triggers
            // logout, and it happens before the dialog is built.
            if (message.equals("successfully updated")){
                EditProfileActivity.logout(activity, null);

            }
        }
        // For any language other than English, each of the four known replies is swapped for a
        // fixed text. Any other reply, for example "ok", gets one shared fallback text.
        if(!activity.language.equals("English")){
            if (message.equals("successfully updated")){
                message = "تم التعديل بنجاح";
            }    else if (message.equals("error old pass")){
                message = "خطأ في كلمه السر القديمه";
            }else if (message.equals("oops! Please try again!")){
                message = "حاول مرة أخرى";
            }else if (message.equals("this phone number is already exist")){
                message = "رقم الهاتف مضاف من قبل";
            }
            else {message = "الرجاء تسجيل الدخول";}
        }
        builder.setMessage(message);
        // The OK handler does nothing, so the button only closes the dialog.
        builder.setPositiveButton("Ok", new UpdateProfileDialogListener(this));
        builder.show();
    }
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        ((AppVariables)activity.getApplication()).showProgress(activity);
    }
}
