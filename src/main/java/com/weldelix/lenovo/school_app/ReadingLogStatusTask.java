/*
 * Checks a student's reading-log status on the school server and offers to open the log.
 * onPreExecute shows the app-wide progress dialog. The background step appends the caller's suffix
 * to the status script and returns the first reply line, or null on any exception. onPostExecute
 * dismisses the progress, splits the line at "-" into the activity's statusFlag and thisWeekLog,
 * and shows a dialog whose Ok opens the log through ReadingLogOkListener.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class ReadingLogStatusTask extends AsyncTask
{
    final Choosereadinglog activity;

    ReadingLogStatusTask(Choosereadinglog activity)
    {
        this.activity = activity;
    }

    private String checkReadingLogStatus(String... params)
    {
        String id = params[0];
        try
        {
            // The activity's statusUrl is overwritten on every run.
            activity.statusUrl = activity.schoolDomain + "/php/checkreadinglogstatus.php";
            String urlString = activity.statusUrl+id;
            urlString = urlString.replaceAll(" ","%20");
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            BufferedReader br=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            return br.readLine();

        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return checkReadingLogStatus((String[])params);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
            // A failed request becomes "", which yields statusFlag "" and thisWeekLog "no reading
            // log".
            String s = result == null ? "" : (String) result;
        AppVariables gv = (AppVariables)activity.getApplication();
        gv.dismissProgress();
            super.onPostExecute(s);
            s.split("-");
        // For the reply "1-12", statusFlag is "1" and thisWeekLog is "12"; with no dash the whole
        // line is the flag and the placeholder text is used. Parts after the second dash are
        // ignored.
        activity.statusFlag = s.split("-")[0];
        activity.thisWeekLog = s.split("-").length > 1 ? s.split("-")[1] : "no reading log";
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        EditText input = new EditText(activity);
        if(activity.language.equals("English"))
        {
            if(activity.thisWeekLog != null)
            {
                alertDialog.setMessage("this weak reading log is " + activity.thisWeekLog);
            }
        }else{
            // Only the English placeholder is swapped for Arabic text; a real log number is shown
            // unchanged.
            if(activity.thisWeekLog.contains("no reading log")){
                activity.thisWeekLog = "لا يوجد سجل قراءه لهذا الأسبوع";
            }
            alertDialog.setMessage("سجل القراءه لهذا الأسبوع هو "+activity.thisWeekLog);
        }

        // Ok opens the log and reads fields set above; Cancel does nothing beyond closing the
        // dialog.
        alertDialog.setPositiveButton("Ok", new ReadingLogOkListener(this));
        alertDialog.setNegativeButton("Cancel",new ReadingLogCancelListener(this));
        alertDialog.show();

    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        AppVariables gv = (AppVariables)activity.getApplication();
        // Progress is managed by AppVariables and matched by dismissProgress in onPostExecute.
        gv.showProgress(activity);
    }
}
