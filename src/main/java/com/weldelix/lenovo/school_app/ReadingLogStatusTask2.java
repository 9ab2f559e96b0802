/*
 * Sends a reading log status edit to the school server in the background and reports the outcome.
 * doInBackground builds the endpoint from the activity's schoolDomain and appends the query string
 * passed as the first execute argument. It returns the first reply line, or null on any exception.
 * onPreExecute shows the app's progress indicator. onPostExecute hides it, maps the reply to one
 * of three English or Arabic messages, and shows that message in a dialog whose Ok button moves to
 * TeacherActivity.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class ReadingLogStatusTask2 extends AsyncTask
{
  final ReadingLogstatus activity;

  ReadingLogStatusTask2(ReadingLogstatus activity)
  {
    super();
    this.activity = activity;
  }

  private String sendStatus(String params[])
  {
    String s1;
    String theString = params[0];
    try
    {
      ReadingLogstatus.editStatusUrl = this.activity.schoolDomain + "/php/editreadinglogstatus.php";
      // Spaces are the only characters encoded: a query containing "x y" is sent as "x%20y".
      s1 = (ReadingLogstatus.editStatusUrl + theString).replaceAll(" ", "%20");
      HttpURLConnection httpurlconnection = (HttpURLConnection)(new URL(s1)).openConnection();
      BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(httpurlconnection.getInputStream()));
      return bufferedreader.readLine();
    }
    catch(Exception exception)
    {
      return null;
    }

  }

  protected final Object doInBackground(Object params[])
  {
    return sendStatus((String[])(String[])params);
  }


  protected final void onPostExecute(Object obj)
  {
    String s2;
    // A null result is given the retry text, so the checks below choose the try-again message.
    String s = obj == null ? "oops! Please try again!" : (String)obj;
    super.onPostExecute(s);
    ((AppVariables)activity.getApplication()).dismissProgress();
    AlertDialog.Builder builder1 = new AlertDialog.Builder(this.activity);
    final EditText edittext = new EditText(this.activity);
    if(this.activity.language.equals("English"))
    {
      // Matching is by substring. Any reply that contains neither phrase, including an empty line,
      // is shown as a login prompt.
      if(s.contains("successfully added"))
        s2="successfully added";
      else if(s.contains("oops! Please try again!"))
        s2="oops! Please try again!";
      else
        s2="please login again";
    }
    else if(s.contains("successfully added"))
      s2="تم التعديل بنجاح";
    else if(s.contains("oops! Please try again!"))
      s2="حاول مرة أخرى";
    else
      s2="الرجاء تسجيل الدخول";
    builder1.setMessage(s2);
    builder1.setPositiveButton("Ok", new OpenTeacherDialogListener(this));
    builder1.show();

  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    ((AppVariables)activity.getApplication()).showProgress(activity);
  }
}
