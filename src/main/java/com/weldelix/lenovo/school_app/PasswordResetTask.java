/*
 * Sends a password-reset request for the login activity on a background thread and shows the
 * server's reply. A progress indicator is shown before the call and dismissed after it. The first
 * response line, or a fallback message on failure, appears as a toast and then in an Ok dialog.
 * When the language is not English, the dialog text is swapped for escaped non-English text.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class PasswordResetTask extends AsyncTask<String, Void, String> {

    private LoginActivity activity;
    /**
     * Only "pass" changes the endpoint; any other action uses whatever forgotUrl the activity
     * already holds.
     */
    private String action;

    PasswordResetTask(LoginActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    private String request(String... data) {
        String params = data[0];
        String result = null;

        try {
            if (action.equals("pass")) activity.forgotUrl = activity.schoolDomain + "/php/editpassreset.php";
            // params is appended raw, with only spaces escaped as %20.
            String url = (activity.forgotUrl + params).replaceAll(" ", "%20");
            URL url1 = new URL(url);
            HttpURLConnection con = (HttpURLConnection) url1.openConnection();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            result = bufferedReader.readLine();
        } catch (Exception e) {
            // Any failure yields null, which onPostExecute turns into the retry message.
            result = null;
        }

        return result;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        AppVariables appVariables = (AppVariables) activity.getApplication();
        appVariables.showProgress(activity);
    }

    @Override
    protected final String doInBackground(String[] data) {
        return request(data);
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        // The fallback text is one of the replies the translation step below recognises.
        if (result == null) result = "oops! Please try again!";
        AppVariables appVariables = (AppVariables) activity.getApplication();
        appVariables.dismissProgress();
        // The toast shows the untranslated text, while the dialog may show a translated one.
        Toast.makeText(activity.getApplicationContext(), result, Toast.LENGTH_LONG).show();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        EditText alwaysAvailableInput = new EditText(activity);
        if (action.equals("pass")) {
            result.equals("successfully updated");
        }
        // Four known replies map to fixed non-English messages; any other reply gets the last
        // branch's message.
        if (!activity.language.equals("English")) {
            if (result.equals("successfully updated")) {
                result = "\u062a\u0645 \u0627\u0644\u062a\u0639\u062f\u064a\u0644 \u0628\u0646\u062c\u0627\u062d";
            } else if (result.equals("error old pass")) {
                result = "\u062e\u0637\u0623 \u0641\u064a \u0643\u0644\u0645\u0647 \u0627\u0644\u0633\u0631 \u0627\u0644\u0642\u062f\u064a\u0645\u0647";
            } else if (result.equals("oops! Please try again!")) {
                result = "\u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649";
            } else if (result.equals("this phone number is already exist")) {
                result = "\u0631\u0642\u0645 \u0627\u0644\u0647\u0627\u062a\u0641 \u0645\u0636\u0627\u0641 \u0645\u0646 \u0642\u0628\u0644";
            } else {
                result = "\u0627\u0644\u0631\u062c\u0627\u0621 \u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644";
            }
        }
        alertDialogBuilder.setMessage(result);
        // The Ok listener adds nothing of its own; the button just closes the dialog.
        alertDialogBuilder.setPositiveButton("Ok", new PasswordResetDialogListener(this));
        alertDialogBuilder.show();
    }
}
