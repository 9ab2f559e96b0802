/*
 * Runs the forgot-password request off the main thread and drives the reset-code flow.
 * doInBackground appends the phone query to the activity's forgotUrl and returns the reply's first
 * line; onPostExecute checks that text and, unless it reports an unknown number or a retry, stores
 * a new code on the activity, opens a code-entry dialog wired to ResetCodeConfirmListener and
 * ResetCodeCancelListener, and passes a message holding the code to the activity's sendMessage.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.paper.school_app.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Reset password when users forgot their password
 */
final class ResetPasswordTask extends AsyncTask {
    private String phoneNumber;
    /**
     * Package-visible so the dialog listeners reach the activity's language and resetCode through
     * this task.
     */
    final LoginActivity loginActivity;

    ResetPasswordTask(LoginActivity activity, String phoneNumber) {
        this.loginActivity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return requestResetPassword((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        // A failed request returns null, which becomes a text containing "try again" and so takes
        // the retry toast branch.
        String msg = o == null ? "oops! Please try again!" : (String) o;
        super.onPostExecute(msg);
        // These are plain substring tests, so any reply without either phrase counts as success
        // and starts the code flow.
        if (msg.contains("not found")) {
            if (loginActivity.language.equals("English"))
                Toast.makeText(loginActivity, "this phone number is not found",
                        Toast.LENGTH_LONG).show();
            else
                Toast.makeText(loginActivity, "رقم الهاتف غير موجود",
                        Toast.LENGTH_LONG).show();
        } else if (msg.contains("try again")) {
            if (loginActivity.language.equals("English"))
                Toast.makeText(loginActivity, "try again", Toast.LENGTH_LONG)
                        .show();
            else
                Toast.makeText(loginActivity, "حاول مرة أخرى",
                        Toast.LENGTH_LONG).show();
        } else {
            // Saved before the dialog opens because ResetCodeConfirmListener compares the typed
            // input with it.
            loginActivity.resetCode = AppVariables.randomCode();
            String message = null;
            try {
                // Each piece is URL-encoded on its own and concatenated, with two encoded line
                // breaks between greeting and code; if encoding throws, message stays null.
                message = URLEncoder.encode("مرحباً ...", "UTF-8")
                        + URLEncoder.encode("\r\n") + URLEncoder.encode("\r\n")
                        + URLEncoder
                        .encode(" رمز استعادة كامة السر  :  ",
                                "UTF-8")
                        + URLEncoder.encode(loginActivity.resetCode
                        .toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Dialog resetCodeDialog = new Dialog(loginActivity);
            resetCodeDialog.setCancelable(false);
            resetCodeDialog.setContentView(R.layout.deny);
            TextView title = (TextView) resetCodeDialog
                    .findViewById(R.id.title);
            EditText codeInput = (EditText) resetCodeDialog
                    .findViewById(R.id.input);
            Spinner sendType = (Spinner) resetCodeDialog.findViewById(R.id.type);
            // INVISIBLE hides the shared layout's type spinner but keeps its space.
            sendType.setVisibility(View.INVISIBLE);
            title.setText(loginActivity.language.equals("English") ? "Please enter your reset password code we will send it as a text message"
                    : "الرجاء ادخال رمز كلمة السر سيتم ارساله كرسالة الى رقم هاتفك");
            Button okButton = (Button) resetCodeDialog.findViewById(R.id.ok);
            okButton.setOnClickListener(new ResetCodeConfirmListener(this, codeInput, resetCodeDialog));

            Button cancelButton = (Button) resetCodeDialog.findViewById(R.id.cancle);
            cancelButton.setOnClickListener(new ResetCodeCancelListener(this, resetCodeDialog));


            resetCodeDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            resetCodeDialog.show();
            loginActivity.sendMessage(message, phoneNumber);
        }
    }

    private String requestResetPassword(String... params) {
        String query = params[0];
        String url;
        try {
            // forgotUrl is shared: SendMessageTask and StoreTokenTask overwrite it with their own
            // script URLs, so whichever ran last sets the target here.
            url = loginActivity.forgotUrl;
            url += query;
            String realUrl = url.replaceAll(" ", "%20");
            URL getUrl = new URL(realUrl);
            URLConnection conS = getUrl.openConnection();
            HttpURLConnection con = (HttpURLConnection) conS;
            // Only spaces are escaped, only the first reply line is read, and any exception
            // returns null.
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String jsonString = br.readLine();
            return jsonString;
        } catch (Exception e) {
            return null;
        }
    }
}
