/*
 * Collects a week of reading-log entries and a signature bitmap from a ReadingLog screen and posts
 * them to ReadingLog.saveUrl. The app-wide progress indicator stays up from onPreExecute until
 * onPostExecute. The alert shows the reply, and in Arabic a success reply also closes this screen
 * and opens Bookdetails.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.HashMap;

final class UploadReadingLogTask extends AsyncTask<Bitmap, Object, Object> {
    private HttpPostHelper httpHelper;
    private ReadingLog readingLog;

    UploadReadingLogTask(ReadingLog readingLog) {
        this.httpHelper = new HttpPostHelper();
        this.readingLog = readingLog;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        AppVariables vars = (AppVariables) this.readingLog.getApplication();
        // onPostExecute closes this indicator again through dismissProgress.
        vars.showProgress(this.readingLog);
    }

    @Override
    protected final String doInBackground(Bitmap... bitmaps) {
        // Each field's trimmed text is stored on the ReadingLog's value fields and then combined
        // below. The seven days all follow the same title, start and end pattern.
        this.readingLog.saturdayTitleValue = this.readingLog.saturdayText1.getText().toString().trim();
        this.readingLog.saturdayStartValue = this.readingLog.saturdayStart.getText().toString().trim();
        this.readingLog.saturdayEndValue = this.readingLog.saturdayEnd.getText().toString().trim();
        this.readingLog.sundayTitleValue = this.readingLog.sundayText1.getText().toString().trim();
        this.readingLog.sundayStartValue = this.readingLog.sundayStart.getText().toString().trim();
        this.readingLog.sundayEndValue = this.readingLog.sundayEnd.getText().toString().trim();
        this.readingLog.mondayTitleValue = this.readingLog.mondayText1.getText().toString().trim();
        this.readingLog.mondayStartValue = this.readingLog.mondayStart.getText().toString().trim();
        this.readingLog.mondayEndValue = this.readingLog.mondayEnd.getText().toString().trim();
        this.readingLog.tuesdayTitleValue = this.readingLog.tuesdayText1.getText().toString().trim();
        this.readingLog.tuesdayStartValue = this.readingLog.tuesdayStart.getText().toString().trim();
        this.readingLog.tuesdayEndValue = this.readingLog.tuesdayEnd.getText().toString().trim();
        this.readingLog.wednesdayTitleValue = this.readingLog.wednesdayText1.getText().toString().trim();
        this.readingLog.wednesdayStartValue = this.readingLog.wednesdayStart.getText().toString().trim();
        this.readingLog.wednesdayEndValue = this.readingLog.wednesdayEnd.getText().toString().trim();
        this.readingLog.thursdayTitleValue = this.readingLog.thursdayText1.getText().toString().trim();
        this.readingLog.thursdayStartValue = this.readingLog.thursdayStart.getText().toString().trim();
        this.readingLog.thursdayEndValue = this.readingLog.thursdayEnd.getText().toString().trim();
        this.readingLog.fridayTitleValue = this.readingLog.fridayText1.getText().toString().trim();
        this.readingLog.fridayStartValue = this.readingLog.fridayStart.getText().toString().trim();
        this.readingLog.fridayEndValue = this.readingLog.fridayEnd.getText().toString().trim();
        ReadingLog readingLog = this.readingLog;
        // Each day becomes title, start and end joined by "-". For example, "Book", "1" and "10"
        // give "Book-1-10", and three empty fields still give "--".
        this.readingLog.saturdayText = readingLog.saturdayTitleValue + "-" + readingLog.saturdayStartValue + "-" + readingLog.saturdayEndValue;
        this.readingLog.sundayText = readingLog.sundayTitleValue + "-" + readingLog.sundayStartValue + "-" + readingLog.sundayEndValue;
        this.readingLog.mondayText = readingLog.mondayTitleValue + "-" + readingLog.mondayStartValue + "-" + readingLog.mondayEndValue;
        this.readingLog.tuesdayText = readingLog.tuesdayTitleValue + "-" + readingLog.tuesdayStartValue + "-" + readingLog.tuesdayEndValue;
        this.readingLog.wednesdayText = readingLog.wednesdayTitleValue + "-" + readingLog.wednesdayStartValue + "-" + readingLog.wednesdayEndValue;
        this.readingLog.thursdayText = readingLog.thursdayTitleValue + "-" + readingLog.thursdayStartValue + "-" + readingLog.thursdayEndValue;
        this.readingLog.fridayText = readingLog.fridayTitleValue + "-" + readingLog.fridayStartValue + "-" + readingLog.fridayEndValue;
        // Only the first bitmap passed to execute is used, and it is sent base64-encoded as "sig".
        String signature = AppVariables.bitmapToBase64(bitmaps[0]);
        HashMap data = new HashMap<>();
        data.put("sig", signature);
        // Besides the days, the post carries the log number, user credentials, school username and
        // student id.
        data.put("num", this.readingLog.readingLogNum);
        data.put("username", this.readingLog.userName.toString().trim());
        // A new random code is made for every upload and sent as "random".
        String rnd = AppVariables.randomCode();
        data.put("userpass", this.readingLog.userPass);
        data.put("userid", this.readingLog.userId);
        data.put("initial", this.readingLog.schoolUsername);
        data.put("studentid", this.readingLog.studentId);
        data.put("random", rnd);
        // Sunday goes out under the full key "sunday", while the other days use three-letter keys.
        data.put("sunday", this.readingLog.sundayText.toString().trim());
        data.put("mon", this.readingLog.mondayText.toString().trim());
        data.put("tue", this.readingLog.tuesdayText.toString().trim());
        data.put("wed", this.readingLog.wednesdayText.toString().trim());
        data.put("thu", this.readingLog.thursdayText.toString().trim());
        data.put("fri", this.readingLog.fridayText.toString().trim());
        data.put("sat", this.readingLog.saturdayText.toString().trim());
        // The helper's result is cast to String and handed on to onPostExecute.
        return (String) this.httpHelper.sendPostRequest(ReadingLog.saveUrl, data);
    }

    @Override
    protected final void onPostExecute(Object object) {
        String text = (String) object;
        super.onPostExecute(text);
        ((AppVariables) this.readingLog.getApplication()).dismissProgress();

        AlertDialog.Builder builder = new AlertDialog.Builder(this.readingLog);

        // In English, the reply is shown exactly as the server sent it.
        if (this.readingLog.language.equals("English")) {
            builder.setMessage(text);
        } else if (this.readingLog.language.equals("Arabic")) {
            String msg = "";
            // In Arabic, only this exact reply counts as success. It finishes this screen and
            // starts Bookdetails with the student id, log number and flag, and the alert is still
            // built with this screen as its context.
            if (text.equals("Reading Log Uploaded Successfully")) {
                msg = "تم التحميل  بنجاح";
                Intent intent = new Intent(this.readingLog, Bookdetails.class);
                intent.putExtra("studentid", this.readingLog.studentId);
                intent.putExtra("readinglognum", this.readingLog.readingLogNum);
                intent.putExtra("flag", this.readingLog.flag);
                this.readingLog.finish();
                this.readingLog.startActivity(intent);
            } else if (text.equals("Error Uploading ")) {
                msg = "خطأ في التحميل ";
            }
            builder.setMessage(msg);
        }

        // The Ok listener does nothing, so the button only closes the alert.
        builder.setPositiveButton("Ok", new ReadingLogOkListener2(this));
        builder.show();
    }
}
