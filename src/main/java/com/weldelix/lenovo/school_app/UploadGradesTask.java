/*
 * Uploads one class's grades from the grades screen as an HTTP POST, then shows the server reply
 * in an alert. doInBackground builds a form from the screen's description, subject and selected
 * class, its stored grade values and student names, and the user and school credentials.
 * HttpPostHelper sends the form. onPostExecute reduces the reply to one of four fixed messages in
 * the screen's language.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cloud.paper.school_app.R;

import java.util.HashMap;

final class UploadGradesTask extends AsyncTask {
    /**
     * Each task instance has its own helper, which is used once for the single POST in
     * doInBackground.
     */
    private HttpPostHelper uploader = new HttpPostHelper();
    private Grades grades;
    UploadGradesTask(Grades grades) {
        super();
        this.grades = grades;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        EditText descriptionField = (EditText) this.grades.findViewById(R.id.description);
        EditText subjectField = (EditText) this.grades.findViewById(R.id.subject);
        subjectField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        Bitmap bitmap = ((AppVariables)this.grades.getApplication()).getBitmap();
        String bitmapString = ((AppVariables)this.grades.getApplication()).bitmapToBase64(bitmap);
        HashMap data = new HashMap();
        data.put("grades", grades.gradeValues);
        data.put("ids", this.grades.studentNames);
        data.put("description", descriptionField.getText().toString().trim());
        // Each upload gets a fresh random code from AppVariables, sent under the key "random".
        String random = ((AppVariables)this.grades.getApplication()).randomCode();
        data.put("userpass", this.grades.userPass);
        data.put("username", this.grades.username);
        data.put("initial", this.grades.schoolUsername);
        // getSelectedItem() must return non-null, so a class has to be selected before the task
        // runs.
        data.put("classname", this.grades.classSpinner.getSelectedItem().toString());
        data.put("random", random);
        data.put("gradeoutof",this.grades.gradeOutOf);
        data.put("subject", subjectField.getText().toString().trim());
        // The upload address is stored on the grades screen as well as used for this request.
        this.grades.uploadUrl = AppVariables.host("https://www.schoolportal.example/School/php/uploadgrades.php");
        // Whatever sendPostRequest returns becomes the response handed to onPostExecute.
        return this.uploader.sendPostRequest(this.grades.uploadUrl, data);
    }

    @Override
    protected final void onPostExecute(Object response) {
        // The response is cast and then searched with contains, so sendPostRequest must return a
        // non-null String.
        String message = (String) response;
        super.onPostExecute(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.grades);
        // Matching uses contains, so text around a known reply still matches. For example, "xx
        // successfully added" shows "successfully added", while an unmatched reply shows the login
        // message.
        if(grades.language.equals("English")) {
            if (message.contains("successfully added")) {
                message = "successfully added";
            } else if (message.contains("oops! Please try again!")) {
                message = "oops! Please try again! ";
            } else if (message.contains("Already exist please change the description or  the subject")) {
                message = "Already exist please change the description or  the subject";
            } else {
                message = "please login again ";
            }
            builder.setMessage(message);
        }else if(grades.language.equals("Arabic")) {
            if (message.contains("successfully added")) {
                message = "تم التحميل  بنجاح";
            } else if (message.contains("oops! Please try again!")) {
                message = "خطأ في التحميل ";
            }else if (message.contains("Already exist please change the description or  the subject")){
                message = "هذا الاختبار موجود من قبل الرجاء تعديل الوصف أو الماده";
            }
            else {
                message = "الرجاء تسجيل الدخول ";
            }
            builder.setMessage(message);
        }
        // The OK button is added whatever the language; with a language other than English or
        // Arabic, no message is set.
        builder.setPositiveButton("Ok", new EmptyDialogClickListener2(this));
        builder.show();
    }
    @Override
    protected final void onPreExecute() {
        // Nothing is prepared before the upload; no progress indicator is shown here.
        super.onPreExecute();
    }
}
