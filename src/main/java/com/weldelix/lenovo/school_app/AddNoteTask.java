/*
 * Sends a new calendar note to the school server off the UI thread and reports the result in a
 * dialog. onPreExecute shows the activity's progress indicator. doInBackground picks the
 * school-wide or class endpoint from the activity's role, appends the caller's query and reads one
 * response line. onPostExecute hides the progress, turns that line into an English or Arabic
 * message and, after a success, may notify the class. The task reads many fields of its
 * Addcalandernotes activity and overwrites its noteUrl on every run.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class AddNoteTask extends AsyncTask
{

    /**
     * The screen that started the task: supplies role, domain, language, credentials and the class
     * field, and receives noteUrl.
     */
    final Addcalandernotes activity;

    AddNoteTask(Addcalandernotes activity) {
        this.activity = activity;
    }

    /**
     * params[0] is appended verbatim after the script path, so it must carry its own "?" and
     * parameters. Any exception (malformed URL, connection or read error) returns null.
     */
    private String addNote(String... params)
    {
        String query = params[0];
        try
        {
            // Only the exact role "manager" uses the school-wide script; every other role,
            // including an unexpected value, uses the class script.
            if(activity.userRole.equals("manager"))
            {
                activity.noteUrl = activity.schoolDomain + "/php/addschoolnote.php";
            }
            else
            {
                activity.noteUrl = activity.schoolDomain + "/php/addclassnote.php";
            }

            String urlString = activity.noteUrl+query;
            // Only spaces are escaped: "?note=math test" becomes "?note=math%20test", and other
            // characters pass through as written.
            urlString = urlString.replaceAll(" ","%20");
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            BufferedReader br=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            // Only the first line of the reply is used; an empty body makes readLine return null,
            // which is then handled like a failure.
            return br.readLine();

        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return addNote((String[])params);
    }

    @Override
    protected final void onPostExecute(Object resultString) {
        // Substituting the retry text for null lets the substring checks below route a failed
        // request to the retry branch.
        String s = resultString == null ? "oops! Please try again!" : (String)resultString;
        super.onPostExecute(s);
        activity.hideProgress();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        // Any language value other than "English" gets the Arabic messages.
        if(activity.language.equals("English"))
        {
            // Matching is by substring, so a reply containing extra text around "successfully
            // added" still counts as success; any reply that matches neither check is shown as a
            // request to log in again.
            if (s.contains("successfully added"))
            {
                s = "successfully added";
                AppVariables gv = (AppVariables) activity.getApplication();
                boolean isOnline = gv.isNetworkAvailable();

                if (isOnline)
                {
                    String schoolName = activity.prefs.getString("schoolname", "");

                    // Only non-manager users trigger a notification, and it targets the class
                    // currently shown in classesView.
                    if (!activity.userRole.equals("manager"))
                    {
                        gv.sendClassMessage("please check class event ", activity.userName, activity.userPass, activity.userId, activity.initial, schoolName, activity.classesView.getText().toString().trim(), activity.schoolDomain);
                    }
                }
                else
                {
                    // The note is already saved at this point; only the class notification is
                    // skipped when offline.
                    gv.showConnectionError(activity);
                }
            }
            else if(s.contains("oops! Please try again!"))
            {
                s = "oops! Please try again!";
            }
            else
            {
                s = "please login again";

            }
        }
        else
        {
            // Same flow as the English branch, but the dialog text is Arabic while the
            // notification text stays in English.
            if (s.contains("successfully added"))
            {
                s = "تم التعديل بنجاح";
                AppVariables gv = (AppVariables) activity.getApplication();
                boolean isOnline = gv.isNetworkAvailable();

                if (isOnline)
                {
                    String schoolName = activity.prefs.getString("schoolname", "");

                    if (!activity.userRole.equals("manager"))
                    {
                        gv.sendClassMessage("please check class event ", activity.userName, activity.userPass, activity.userId, activity.initial, schoolName, activity.classesView.getText().toString().trim(), activity.schoolDomain);
                    }
                }
                else
                {
                    gv.showConnectionError(activity);
                }
            }
            else if(s.contains("oops! Please try again!"))
            {
                s = "حاول مرة أخرى";
            }
            else
            {
                s = "الرجاء تسجيل الدخول";

            }
        }

        alertDialog.setMessage(s);

        alertDialog.setPositiveButton("Ok", new ManagerOrTeacherDialogListener(this));
        alertDialog.show();
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // Runs on the UI thread before the request starts, so the progress is visible for the
        // whole request.
        activity.showProgress();
    }

}
