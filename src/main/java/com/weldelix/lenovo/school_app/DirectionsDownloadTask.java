/*
 * First stage of a two-step route lookup. It downloads the directions response for one URL in the
 * background through DisplayActivity.downloadUrl. On the main thread it then hands the raw text to
 * DirectionsParserTask, which parses it and draws on the activity's map.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;
import android.util.Log;

final class DirectionsDownloadTask extends AsyncTask<String, Void, String> {

    private DisplayActivity activity;

    DirectionsDownloadTask(DisplayActivity act) {
        activity = act;
    }

    @Override
    protected final String doInBackground(String... url) {

        // For storing data from web service
        String data = "";

        // Only url[0] is used. A failed download is only logged, so the empty string still reaches
        // the parser stage.
        try {
            // Fetching the data from web service
            data = DisplayActivity.downloadUrl(url[0]);
            Log.d("Background Task data", data.toString());
        } catch (Exception e) {
            Log.d("Background Task", e.toString());
        }
        return data;
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        new DirectionsParserTask(activity).execute(result);
    }
}
