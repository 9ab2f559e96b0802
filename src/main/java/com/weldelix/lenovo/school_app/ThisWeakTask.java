/*
 * Sends a request to the school's thisweak.php for the thisweakrl screen and shows the outcome in
 * a dialog. The caller passes the query-string suffix as the first execute argument, and the
 * shared progress indicator covers the request. The base URL is also written to the static
 * thisweakrl.thisWeekUrl. The dialog's Ok button is handled by NavigateToTeacherListener.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class ThisWeakTask extends AsyncTask<String, Void, String> {
    final thisweakrl activity;
    ThisWeakTask(thisweakrl activity2) {
        activity = activity2;
    }
    /**
     * Returns the first response line, or null on any failure inside the try; params[0] is read
     * before the try, so an argument is required.
     */
    private String sendRequest(String... params) {
        String data = params[0];
        String server;
        try {
            thisweakrl.thisWeekUrl = activity.schoolDomain + "/php/thisweak.php";
            server = thisweakrl.thisWeekUrl + data;
            server = server.replaceAll(" ", "%20");
            HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
            BufferedReader bin = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            return bin.readLine();

        } catch (Exception e) {
            return null;
        }
    }
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        ((AppVariables) activity.getApplication()).showProgress(activity);
    }

    @Override
    protected final String doInBackground(String... params) {
        return sendRequest(params);
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        ((AppVariables) activity.getApplication()).dismissProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        EditText edit = new EditText(activity);
        String txt;
        // In both languages the reply is mapped to fixed text by contains. A reply holding neither
        // phrase, null included, gets the login prompt. For example, a failed connection returns
        // null, so the dialog asks the user to log in again.
        if(activity.language.equals("English"))
            if (result != null && result.contains("successfully added"))
                txt = "successfully added";
            else if (result != null && result.contains("oops! Please try again!"))
                txt = "oops! Please try again!";
            else
                txt = "please login again";
        else
            if (result != null && result.contains("successfully added"))
                txt = "تم التعديل بنجاح";
            else if (result != null && result.contains("oops! Please try again!"))
                txt = "حاول مرة أخرى";
            else
                txt = "الرجاء تسجيل الدخول";
        builder.setMessage(txt);
        builder.setPositiveButton("Ok", new NavigateToTeacherListener(this));
        builder.show();
    }
}
