/*
 * Sends the arrived-at-school status to the school server in the background and reports the reply.
 * onPreExecute shows the shared progress indicator, and doInBackground makes a GET request and
 * returns the first line of the response. onPostExecute dismisses the progress, shows the raw
 * reply as a toast and then opens an Ok dialog, translated when the app language is not English,
 * whose Ok button goes through ArrivedOkListener.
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

final class ArrivedSubmitTask extends AsyncTask {
    /**
     * Package-visible because ArrivedOkListener reads it to start DriverActivity and finish this
     * screen.
     */
    ArrivedActivity activity;
    private String url;

    ArrivedSubmitTask(final ArrivedActivity activity) {
        super();
        this.activity = activity;
    }

    private String submitArrived(final String... params) {
        String res = null;
        String fullUrl;
        final String query = params[0];
        try {
            url = activity.schoolDomain + "/php/arrivedschool.php";
            fullUrl = url + query;
            // Only spaces are escaped, so "a b" becomes "a%20b"; any exception in the request
            // leaves res null.
            fullUrl = fullUrl.replaceAll(" ", "%20");
            final URL requestUrl = new URL(fullUrl);
            final HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            res = reader.readLine();
        } catch (Exception ex) {
        }
        return res;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return submitArrived((String[]) params);
    }

    @Override
    protected final void onPostExecute(final Object result2) {
        String result;
        // A null reply becomes the empty string so the equals checks and the toast never see null;
        // outside English it then falls to the last branch.
        result = result2 == null ? "" : (String) result2;
        super.onPostExecute(result);


        ((AppVariables) activity.getApplication()).dismissProgress();
        result.equals("successfully updated");
        Toast.makeText(activity.getApplicationContext(), result, Toast.LENGTH_LONG).show();
        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        final EditText editText = new EditText(activity);
        String newResult = result;
        if (!activity.language.equals("English")) {
            if (result.equals("successfully updated")) {
                newResult = "تم التعديل بنجاح";
            } else if (result.equals("please Login again")) {
                newResult = "الرجاء تسجيل الدخول";
            } else if (result.equals("No Students Found")) {
                newResult = "لا يوجد طلاب";
            } else {
                newResult = "حاول مرة أخرى";
            }

        }
        dialog.setMessage(newResult);
        dialog.setPositiveButton("Ok", new ArrivedOkListener(this));
        dialog.show();
    }


    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        ((AppVariables) activity.getApplication()).showProgress(activity);
    }
}
