/*
 * Downloads a URL's body through DisplayAdmin.downloadUrl on a worker thread, then starts a
 * RouteParserTask with that text so the route is parsed and drawn on the admin map.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;
import android.util.Log;

final class FetchDataTask extends AsyncTask {
    private DisplayAdmin admin;

    FetchDataTask(DisplayAdmin ma) {
        this.admin = ma;
    }

    private String fetchData(String... objectArr) {
        String response = "";
        try {
            response = DisplayAdmin.downloadUrl(objectArr[0]);
            Log.d("Background Task data", response.toString());
            return response;
        } catch (Exception e) {
            // Errors are logged and swallowed, so onPostExecute and the parse step still run with
            // whatever response holds.
            Log.d("Background Task", e.toString());
            return response;
        }
    }

    @Override
    protected final Object doInBackground(Object[] objectArr) {
        return fetchData((String[]) objectArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String) obj;
        super.onPostExecute(s);
        new RouteParserTask(this.admin).execute(new String[]{s});
    }
}
