/*
 * Sends a message to the school server's whatsapp.php script off the main thread while a progress
 * dialog shows, then displays the server's first reply line in an alert whose title follows the
 * activity's language.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * send message
 */
final class SendMessageTask extends AsyncTask {
    private ProgressDialog progressDialog;
    private LoginActivity loginActivity;

    SendMessageTask(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Indeterminate and cancelable, with an English or Arabic title picked by the activity's
        // language.
        progressDialog = ProgressDialog.show(loginActivity,
                 loginActivity.language.equals("English") ? "Please Wait"
                        : "جاري التحميل...", null, true, true);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The first argument given to execute is appended to the script URL as its query text.
        return requestWhatsapp((String[]) objects);
    }
    @Override
    protected void onPostExecute(Object o) {
        String msg = (String) o;
        super.onPostExecute(msg);
        progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
        EditText input = new EditText(loginActivity);
        // A failed request gives null, so the alert shows no message; a language other than
        // English or Arabic leaves it untitled.
        builder.setMessage(msg);
        if (loginActivity.language.equals("English")) {
            builder.setTitle("Send message");
        } else if (loginActivity.language.equals("Arabic")) {
            builder.setTitle("ارسال رسالة");
        }
        builder.setPositiveButton("Ok", new SendMessageDialogListener(SendMessageTask.this));
        builder.show();
    }


    private String requestWhatsapp(String... wApp) {
        String url;
        String message = wApp[0];
        try {
            url = loginActivity.schoolDomain + "/php/whatsapp.php";
            // Records the script URL in the activity's shared forgotUrl, which ResetPasswordTask
            // reads as its base address.
            loginActivity.forgotUrl = url;
            url += message;
            // Only spaces are escaped, only the reply's first line is read, and any exception
            // returns null.
            String realUrl = url.replaceAll(" ", "%20");
            URL getUrl = new URL(realUrl);
            URLConnection conS = getUrl.openConnection();
            HttpURLConnection con = (HttpURLConnection) conS;
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String jsonString = br.readLine();
            return jsonString;
        } catch (Exception e) {
            return null;
        }
    }

}
