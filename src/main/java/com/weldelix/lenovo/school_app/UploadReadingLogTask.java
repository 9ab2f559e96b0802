package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.HashMap;

/**
 * Uploads a reading-log signature together with one week of entries, each day built from a text, a
 * start and an end field.
 */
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
        vars.showProgress(this.readingLog);
    }

    /**
     * Runs off the UI thread yet reads the EditTexts and writes activity fields, so the views must
     * not change while it runs.
     */
    @Override
    protected final String doInBackground(Bitmap... bitmaps) {
        this.readingLog.reservedTextM = this.readingLog.saturdayText1.getText().toString().trim();
        this.readingLog.reservedTextT = this.readingLog.saturdayStart.getText().toString().trim();
        this.readingLog.reservedTextAa = this.readingLog.saturdayEnd.getText().toString().trim();
        this.readingLog.reservedTextG = this.readingLog.sundayText1.getText().toString().trim();
        this.readingLog.reservedTextN = this.readingLog.sundayStart.getText().toString().trim();
        this.readingLog.reservedTextU = this.readingLog.sundayEnd.getText().toString().trim();
        this.readingLog.reservedTextH = this.readingLog.mondayText1.getText().toString().trim();
        this.readingLog.reservedTextO = this.readingLog.mondayStart.getText().toString().trim();
        this.readingLog.reservedTextV = this.readingLog.mondayEnd.getText().toString().trim();
        this.readingLog.reservedTextI = this.readingLog.tuesdayText1.getText().toString().trim();
        this.readingLog.reservedTextP = this.readingLog.tuesdayStart.getText().toString().trim();
        this.readingLog.reservedTextW = this.readingLog.tuesdayEnd.getText().toString().trim();
        this.readingLog.reservedTextK = this.readingLog.wednesdayText1.getText().toString().trim();
        this.readingLog.reservedTextR = this.readingLog.wednesdayStart.getText().toString().trim();
        this.readingLog.reservedTextY = this.readingLog.wednesdayEnd.getText().toString().trim();
        this.readingLog.reservedTextJ = this.readingLog.thursdayText1.getText().toString().trim();
        this.readingLog.reservedTextQ = this.readingLog.thursdayStart.getText().toString().trim();
        this.readingLog.reservedTextX = this.readingLog.thursdayEnd.getText().toString().trim();
        this.readingLog.reservedTextL = this.readingLog.fridayText1.getText().toString().trim();
        this.readingLog.reservedTextS = this.readingLog.fridayStart.getText().toString().trim();
        this.readingLog.reservedTextZ = this.readingLog.fridayEnd.getText().toString().trim();
        ReadingLog readingLog = this.readingLog;
        // Each day joins its three fields with dashes. For example, "Ch 3", "4:00" and "4:30" give
        // "Ch 3-4:00-4:30". Three empty fields still give "--".
        this.readingLog.saturdayText = readingLog.reservedTextM + "-" + readingLog.reservedTextT + "-" + readingLog.reservedTextAa;
        this.readingLog.sundayText = readingLog.reservedTextG + "-" + readingLog.reservedTextN + "-" + readingLog.reservedTextU;
        this.readingLog.mondayText = readingLog.reservedTextH + "-" + readingLog.reservedTextO + "-" + readingLog.reservedTextV;
        this.readingLog.tuesdayText = readingLog.reservedTextI + "-" + readingLog.reservedTextP + "-" + readingLog.reservedTextW;
        this.readingLog.wednesdayText = readingLog.reservedTextK + "-" + readingLog.reservedTextR + "-" + readingLog.reservedTextY;
        this.readingLog.thursdayText = readingLog.reservedTextJ + "-" + readingLog.reservedTextQ + "-" + readingLog.reservedTextX;
        this.readingLog.fridayText = readingLog.reservedTextL + "-" + readingLog.reservedTextS + "-" + readingLog.reservedTextZ;
        // The first bitmap is the signature, sent Base64-encoded as "sig".
        String signature = AppVariables.bitmapToBase64(bitmaps[0]);
        HashMap data = new HashMap<>();
        data.put("sig", signature);
        data.put("num", this.readingLog.readingLogNum);
        data.put("username", this.readingLog.userName.toString().trim());
        // A new code is generated for every request and sent as "random".
        String rnd = AppVariables.randomCode();
        data.put("userpass", this.readingLog.userPass);
        data.put("userid", this.readingLog.userId);
        data.put("initial", this.readingLog.schoolUsername);
        data.put("studentid", this.readingLog.studentId);
        data.put("random", rnd);
        // Sunday is sent under the key "sunday", while the other days use three-letter keys.
        data.put("sunday", this.readingLog.sundayText.toString().trim());
        data.put("mon", this.readingLog.mondayText.toString().trim());
        data.put("tue", this.readingLog.tuesdayText.toString().trim());
        data.put("wed", this.readingLog.wednesdayText.toString().trim());
        data.put("thu", this.readingLog.thursdayText.toString().trim());
        data.put("fri", this.readingLog.fridayText.toString().trim());
        data.put("sat", this.readingLog.saturdayText.toString().trim());
        // The target is ReadingLog.saveUrl.
        return (String) this.httpHelper.sendPostRequest(ReadingLog.saveUrl, data);
    }

    @Override
    protected final void onPostExecute(Object object) {
        String text = (String) object;
        super.onPostExecute(text);
        ((AppVariables) this.readingLog.getApplication()).dismissProgress();

        AlertDialog.Builder builder = new AlertDialog.Builder(this.readingLog);

        // English shows the reply as it is. Languages other than English and Arabic set no
        // message.
        if (this.readingLog.language.equals("English")) {
            builder.setMessage(text);
        } else if (this.readingLog.language.equals("Arabic")) {
            String msg = "";
            // Only in Arabic does success open Bookdetails, finishing this activity first and
            // passing the student id, log number and flag.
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

        builder.setPositiveButton("Ok", new ReadingLogOkListener2(this));
        builder.show();
    }
}
