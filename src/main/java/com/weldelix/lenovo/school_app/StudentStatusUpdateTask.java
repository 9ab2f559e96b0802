/*
 * Runs a ShowStudentDriver request in the background: it either fetches a parent's phone number or
 * sends a student attendance status change, depending on requestType. doInBackground appends the
 * first execute argument to the chosen endpoint under schoolDomain and returns the first reply
 * line, or null on failure. onPostExecute hides the progress indicator. When the reply is exactly
 * "successfully updated", it sends a notification through AppVariables. For status changes it then
 * shows the reply and reopens the student list.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class StudentStatusUpdateTask extends AsyncTask
{
  private String requestType;
  private ShowStudentDriver driver;
  private String url;

  StudentStatusUpdateTask(ShowStudentDriver driver, String requestType)
  {
    super();
    this.driver = driver;
    this.requestType = requestType;
  }

  private String sendStatusRequest(String params[])
  {
    String fullUrl;
    String query = params[0];

    try
    {
      // Any requestType other than "parentphone" goes to the status edit endpoint.
      if (requestType.equals("parentphone")) {
        url = driver.schoolDomain + "/php/getparentphone.php";
      } else {
        url = driver.schoolDomain + "/php/editststatusdriver.php";
      }
      fullUrl = (url + query).replaceAll(" ", "%20");
      HttpURLConnection httpurlconnection = (HttpURLConnection)(new URL(fullUrl)).openConnection();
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
    return sendStatusRequest((String[]) params);
  }


  protected final void onPostExecute(Object obj)
  {
    String message;
    String willSend;
    // A null reply becomes "", which matches none of the checks below; in non-English mode it
    // falls to the last branch.
    String s = obj == null ? "" : (String)obj;
    ((AppVariables)driver.getApplication()).dismissProgress();
    super.onPostExecute(s);
    if(s.equals("successfully updated"))
    {


      if ( ((AppVariables)driver.getApplication()).isNetworkAvailable()) {
        //internet is available
        willSend = null;
        // This check is not chained to the ones after it, so "atbustohome" keeps its text because
        // no later branch matches. An unknown status leaves willSend null, and the message then
        // reads "... is now null".
        if(driver.attendanceStatus.equals("atbustohome"))
        {
          willSend = "At Bus To Home";
        }
        if(driver.attendanceStatus.equals("atbusfromhome"))
        {

          willSend = "At Bus From Home";
        }
        else
        if(driver.attendanceStatus.equals("athome"))
        {

          willSend = "At Home";
        }
        else
        if(driver.attendanceStatus.equals("atschool"))
        {

          willSend = "At School";
        }
        else
        if(driver.attendanceStatus.equals("absent"))
        {

          willSend = "Absent";
        }


        message = driver.studentName + " is now " + willSend;
        String schoolName = driver.preferences.getString("schoolname", "");
        ((AppVariables)driver.getApplication()).sendMessage(message, driver.userName, driver.userPassword, driver.userId, driver.schoolUsername, schoolName, driver.studentName, driver, driver.schoolDomain);
      }
      else {
        ((AppVariables)driver.getApplication()).showConnectionError(driver);
      }


    }

    if (requestType.equals("parentphone")) {
      // For the phone request, the raw reply, possibly empty, replaces parentPhone, and no dialog
      // or navigation follows.
      driver.parentPhone = s;
    } else {
      Toast.makeText(driver.getApplicationContext(), s, Toast.LENGTH_LONG).show();
      AlertDialog.Builder builder = new AlertDialog.Builder(driver);
      EditText edittext = new EditText(driver);
      // English mode shows the server text as it is; any other language swaps in one of three
      // fixed Arabic messages.
      if(!driver.language.equals("English"))
      {
        if(s.equals("successfully updated"))
        {
          s = "تم التعديل بنجاح";
        }
        else
        if(s.equals("please Login again"))
        {
          s = "الرجاء تسجيل الدخول";
        }
        else
        {
          s = "حاول مرة أخرى";
        }
      }
      builder.setMessage(s);
      builder.setPositiveButton("Ok",new EmptyStudentDialogListener(this));
      builder.show();
      // The student list is reopened with the current status and coordinates passed as extras.
      Intent intent = new Intent(driver, StudentDrilverListActivity.class);
      intent.putExtra("statusspinner", driver.attendanceStatus);
      intent.putExtra("currentLocationlat", driver.currentLatitude);
      intent.putExtra("currentLocationlong", driver.currentLongitude);
      driver.startActivity(intent);
      driver.finish();
    }

  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    ((AppVariables)driver.getApplication()).showProgress(driver);
  }

}
