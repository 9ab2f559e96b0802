/*
 * Runs one of two GET requests for the pickup screen, chosen by the action string given at
 * construction. The caller passes the query-string suffix as the first execute argument, and the
 * shared progress indicator stays up while the request runs. For "numberofstudents" the reply goes
 * to studentCount and showConfirmDialog is called. For any other action the reply is shown in a
 * dialog whose Ok button goes through PickupDismissListener.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class PickupRequestTask extends AsyncTask<String, Void, String> {

    private String url;
    private String action;
    /**
     * Left package-visible because PickupDismissListener reaches the activity through the task.
     */
    pickup activity;
    PickupRequestTask(pickup activity2, String s) {
        activity = activity2;
        action = s;
    }
    /**
     * Returns the first response line, or null on any failure inside the try; params[0] is read
     * first, so an argument is required.
     */
    private String sendRequest(String... params) {
        String data = params[0];
        String fullUrl;
        try {
            // Any other action, including an empty one, targets pickupfromschool.php.
            if (action.equals("numberofstudents"))
                url = activity.schoolDomain + "/php/getnumberofstudents.php";
            else
                url = activity.schoolDomain + "/php/pickupfromschool.php";
            fullUrl = url + data;
            fullUrl = fullUrl.replaceAll(" ", "%20");
            HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl).openConnection();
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
        if (action.equals("numberofstudents")) {
            activity.studentCount = result;
            activity.showConfirmDialog();
        }
        else {
            String txt;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            EditText edit = new EditText(activity);
            if (activity.language.equals("English"))
                txt = result;
            else {
                // Matched with equals, so the first line must be exactly the phrase: "successfully
                // updated." gets the retry message, as does null.
                if (result != null && result.equals("successfully updated"))
                    txt = "تم التعديل بنجاح";
                else if (result != null && result.equals("please Login again"))
                    txt = "الرجاء تسجيل الدخول";
                else
                    txt = "حاول مرة أخرى";
            }
            builder.setMessage(txt);
            builder.setPositiveButton("Ok", new PickupDismissListener(this));
            builder.show();
        }
    }
}
