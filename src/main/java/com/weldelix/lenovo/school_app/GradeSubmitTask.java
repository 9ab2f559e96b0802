/*
 * Submits a grade to the school server in the background and reports the reply on the Bookdetails
 * screen. onPreExecute shows the shared progress indicator, and doInBackground sends a GET request
 * built from params[0] and returns the first response line. onPostExecute dismisses the progress,
 * toasts the reply and shows an Ok dialog, translated when the language is not English.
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

final class GradeSubmitTask extends AsyncTask {
    private Bookdetails bookdetails;

    GradeSubmitTask(final Bookdetails bookdetails) {
        super();
        this.bookdetails = bookdetails;
    }

    private String submitGrade(final String... params) {
        String res = null;
        String urlString;
        final String params2 = params[0];
        try {
            // Each run rewrites bookdetails.gradeUrl; the query from params[0] is appended as is,
            // and only spaces become %20.
            bookdetails.gradeUrl = bookdetails.schoolDomain + "/php/addrlgrade.php";
            urlString = bookdetails.gradeUrl + params2;
            urlString = urlString.replaceAll(" ", "%20");
            final URL url = new URL(urlString);
            final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // Only the first line is read; any exception is caught and res stays null.
            res = reader.readLine();
        } catch (Exception ex) {
        }
        return res;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return submitGrade((String[]) params);
    }


    @Override
    protected final void onPostExecute(final Object result2) {
        String result;
        // A null reply from a failed request is replaced by the retry text, which outside English
        // maps to the matching retry message.
        result = result2 == null ? "oops! Please try again!" : (String) result2;
        super.onPostExecute(result);


        ((AppVariables) bookdetails.getApplication()).dismissProgress();
        Toast.makeText(bookdetails.getApplicationContext(), result, Toast.LENGTH_LONG).show();
        final AlertDialog.Builder dialog = new AlertDialog.Builder(bookdetails);
        final EditText editText = new EditText(bookdetails);
        String newResult = result;
        if (!bookdetails.language.equals("English")) {
            if (result.equals("successfully changed")) {
                newResult = "تم التعديل بنجاح";
            } else if (result.equals("oops! Please try again!")) {
                newResult = "حاول مرة أخرى";
            } else {
                // Any reply other than the two known ones, including an unexpected server message,
                // is shown as the login prompt.
                newResult = "الرجاء تسجيل الدخول";
            }

        }
        dialog.setMessage(newResult);
        dialog.setPositiveButton("Ok", new GradeOkListener(this));
        dialog.show();

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        ((AppVariables) bookdetails.getApplication()).showProgress(bookdetails);
    }
}
