/*
 * Posts the grade edits from an Oldgrades screen to the editgrades script and reads every value
 * from the activity's fields. The app-wide progress indicator stays up from onPreExecute until
 * onPostExecute, which then shows the outcome in an alert.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.HashMap;

final class GradesUpdateTask extends AsyncTask<Object, Object, Object>
{
    private Oldgrades activity;
    private HttpPostHelper httpHelper;

    GradesUpdateTask(Oldgrades activity)
    {
        super();
        this.httpHelper = new HttpPostHelper();
        this.activity = activity;
    }

    @Override protected final void onPreExecute()
    {
        super.onPreExecute();
        AppVariables vars = (AppVariables)activity.getApplication();
        // The indicator belongs to the application object, and onPostExecute closes it again with
        // dismissProgress.
        vars.showProgress(activity);
    }

    @Override protected final String doInBackground(Object... params)
    {
        Bitmap bitmap = ((AppVariables)activity.getApplication()).getBitmap();
        AppVariables.bitmapToBase64(bitmap);
        HashMap data = new HashMap<>();
        // Grades and names are sent as the activity holds them, while description and subject are
        // trimmed strings.
        data.put("grades", activity.gradeValues);
        data.put("ids", activity.studentNames);
        data.put("description", activity.description.toString().trim());
        // A new random code is made for every request and sent as "random".
        String rnd = AppVariables.randomCode();
        data.put("userpass", activity.userPass);
        data.put("username", activity.username);
        data.put("initial", activity.schoolUsername);
        data.put("classname", activity.className);
        data.put("random", rnd);
        data.put("subject",activity.subject.toString().trim());


        // The URL AppVariables.host returns is stored on the activity's requestUrl before the post
        // uses it.
        activity.requestUrl = AppVariables.host("https://www.schoolportal.example/School/php/editgrades.php");
        String spare = (String)this.httpHelper.sendPostRequest(activity.requestUrl, data);
        return spare;
    }

    @Override protected final void onPostExecute(Object object)
    {
        String result = (String)object;
        super.onPostExecute(result);
        ((AppVariables)activity.getApplication()).dismissProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // In English, any reply containing "successfully" shows a fixed success text, and any
        // other reply shows the retry text.
        if(activity.language.equals("English"))
        {
            String msg = result.contains("successfully") ? "successfully updated" : "oops! Please try again!";
            builder.setMessage(msg);
        }else if(activity.language.equals("Arabic"))
        {
            // In Arabic, a reply containing "successfully" gets the success text, and only the
            // exact retry reply gets the error text. Any other reply leaves the message empty. For
            // languages other than these two, no message is set at all.
            String msg = "";
            if(result.contains("successfully"))
                msg = "تم التحميل  بنجاح";
            else if(result.equals("oops! Please try again!"))
                msg = "خطأ في التحميل ";

            builder.setMessage(msg);
        }


        // The Ok listener does nothing, so the button only closes the alert.
        builder.setPositiveButton("Ok", new GradesOkListener(this));
        builder.show();
    }
}
