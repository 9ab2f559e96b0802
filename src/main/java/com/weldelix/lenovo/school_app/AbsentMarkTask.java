/*
 * Sends a mark-absent request for the profile shown in a ViewProfileActivity and reports the
 * server's reply. The caller passes a query-string suffix as the first execute argument. The task
 * shows the shared progress indicator, appends the suffix to the school's absent.php address and
 * reads one line in the background. It then hides the indicator and shows the reply both as a
 * toast and in a dialog.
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

final class AbsentMarkTask extends AsyncTask<String, Void, String> {

    private ViewProfileActivity activity;
    private String absentUrl;
    AbsentMarkTask(ViewProfileActivity activity2) {
        activity = activity2;
    }
    /**
     * Returns the first line of the response body, or null if building the URL, connecting or
     * reading fails; params[0] is read before the try, so at least one argument is required.
     */
    private String requestAbsent(String... params) {
        String data = params[0];
        String server;
        try {
            absentUrl = activity.schoolDomain + "/php/absent.php";
            server = absentUrl + data;
            // Only spaces are escaped, so a suffix such as "?class=Grade 5" is sent as
            // "?class=Grade%205" and other characters pass unchanged.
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
        return requestAbsent(params);
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        ((AppVariables) activity.getApplication()).dismissProgress();
        Toast.makeText(activity.getApplicationContext(), result, Toast.LENGTH_LONG).show();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        EditText edit = new EditText(activity);
        String txt;
        // In English the raw reply is shown as is, null included; any other language gets a fixed
        // Arabic message chosen below.
        if(activity.language.equals("English"))
            txt = result;
        else {
            // Matched with contains, so text around the phrase still counts; a null or unmatched
            // reply gets the retry message.
            if (result != null && result.contains("successfully updated"))
                txt = "تم التعديل بنجاح";
            else if (result != null && result.contains("please Login again"))
                txt = "الرجاء تسجيل الدخول";
            else
                txt = "حاول مرة أخرى";
        }
        builder.setMessage(txt);
        // Ok only closes the dialog, because AbsentResultOkListener does nothing on click.
        builder.setPositiveButton("Ok", new AbsentResultOkListener(this));
        builder.show();
    }

}
