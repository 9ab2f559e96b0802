package com.weldelix.lenovo.school_app;

import a.a.a.a.l.b;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class FetchStudentsTask2 extends AsyncTask<String, Void, String> {

    private Viewreadinglogs activity;
    FetchStudentsTask2(Viewreadinglogs activity2) {
        activity = activity2;
    }

    private String fetchStudents() {
        String response;
        a.a.a.a.i.b.j client = new a.a.a.a.i.b.j(new b());
        a.a.a.a.b.c.j httpGet = null;
        try {
            httpGet = new a.a.a.a.b.c.j(activity.schoolDomain + "/php/getstudents.php?initial=" + activity.schoolUserName.trim() + "&username=" + URLEncoder.encode(activity.userName.toString().trim(), "UTF-8") + "&userpass=" + activity.userPass.trim() + "&userid=" + activity.userId.trim() + "&classname=" + URLEncoder.encode(activity.classSpinner.getSelectedItem().toString().trim(), "UTF-8") + "&num=" +activity.readingLogNumber.getText().toString().trim());
        } catch (UnsupportedEncodingException e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
        httpGet.b("Content-type", "application/json");
        InputStream inputStream = null;
        try {
            inputStream = client.a(httpGet).b().f();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
                sb.append(line + "\n");
            response = sb.toString();
            return response;
        } catch (Exception ignored) {
            ignored.getMessage();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception squish) {
            }
        }
        return null;
    }

    @Override
    protected final String doInBackground(String... params) {
        return fetchStudents();
    }

    @Override
    protected final void onPostExecute(String result) {
        activity.responseJson = result;
        activity.loadClasses();
    }
}
