/*
 * Uploads a drawn signature with its log details as a POST request and reports the result.
 * onPreExecute shows the shared progress indicator. doInBackground reads the character and
 * description fields, encodes the bitmap as Base64, collects it with the user's credentials and
 * IDs into a form map and posts it to saveUrl. onPostExecute dismisses the progress and shows the
 * reply in an Ok dialog, translated for Arabic.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.HashMap;

final class SignatureUploadTask extends AsyncTask {
    private Bookdetails bookdetails;
    private HttpPostHelper requestSender;

    SignatureUploadTask(final Bookdetails bookdetails) {
        requestSender = new HttpPostHelper();
        this.bookdetails = bookdetails;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        final Bitmap[] bitmaps = (Bitmap[]) params;
        // The two text fields are read here, and their values are also stored on Bookdetails as
        // characterText and descText.
        bookdetails.characterText = bookdetails.characterEdit.getText().toString();
        bookdetails.descText = bookdetails.descEdit.getText().toString();
        final Bitmap bitmap = bitmaps[0];
        bookdetails.getApplication();
        final String base64 = AppVariables.bitmapToBase64(bitmap);
        final HashMap hashMap = new HashMap();
        hashMap.put("sig", base64);
        hashMap.put("num", bookdetails.readingLogNum);
        hashMap.put("username", bookdetails.userName.toString().trim());
        bookdetails.getApplication();
        // A fresh random code from AppVariables goes into the request with each upload.
        final String random = AppVariables.randomCode();
        hashMap.put("userpass", bookdetails.userPass);
        hashMap.put("userid", bookdetails.userId);
        hashMap.put("initial", bookdetails.schoolUserName);
        hashMap.put("studentid", bookdetails.studentId);
        hashMap.put("random", random);
        hashMap.put("desc", bookdetails.descText.toString().trim());
        hashMap.put("char", bookdetails.characterText.toString().trim());

        final HttpPostHelper sender = requestSender;
        return sender.sendPostRequest(bookdetails.saveUrl, hashMap);
    }

    @Override

    protected final void onPostExecute(final Object result) {
        // In English the reply is shown as is; in Arabic only the exact success text maps to the
        // success message, and any other reply becomes the error message.
        String newResult = (String) result;
        super.onPostExecute(newResult);

        ((AppVariables) bookdetails.getApplication()).dismissProgress();

        final AlertDialog.Builder dialog = new AlertDialog.Builder(bookdetails);
        // For a language other than English or Arabic no message is set, so the dialog shows only
        // its Ok button.
        if (!bookdetails.language.equals("English")) {
            if (bookdetails.language.equals("Arabic")) {
                if (newResult.equals("Reading Log Uploaded Successfully")) {
                    newResult = "تم التحميل  بنجاح";
                } else {
                    newResult.equals("Error Uploading ");
                    newResult = "خطأ في التحميل ";
                }
                dialog.setMessage(newResult);
            }
        } else {
            dialog.setMessage(newResult);
        }

        dialog.setPositiveButton("Ok", new NoOpDialogListener2(this));
        dialog.show();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        ((AppVariables) bookdetails.getApplication()).showProgress(bookdetails);
    }
}
