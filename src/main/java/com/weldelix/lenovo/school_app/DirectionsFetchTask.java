/*
 * Downloads a directions response for one URL on a background thread through the owner's
 * downloadUrl, then hands the text to a new RouteParserTask2 to parse and draw. Any download
 * failure is logged and yields an empty string.
 */
package com.weldelix.lenovo.school_app;

import android.os.AsyncTask;
import android.util.Log;

final class DirectionsFetchTask extends AsyncTask {
    private Showdriversstudents owner;

    DirectionsFetchTask(Showdriversstudents owner) {
        this.owner = owner;
    }

    private String fetchDirections(String... urls) {
        String data = "";

        try {
            // Only the first URL passed to execute is used.
            String url = urls[0];
            data = this.owner.downloadUrl(url);
            Log.d("Background Task data", data.toString());
        } catch (Exception e) {
            Log.d("Background Task", e.toString());
        }

        return data;

    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.fetchDirections((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object value) {
        String result = (String) value;
        super.onPostExecute(result);
        RouteParserTask2 parserTask = new RouteParserTask2(this.owner);
        // An empty string from a failed download makes the parser's JSON step fail, so no route is
        // drawn.
        String[] args = new String[]{result};
        parserTask.execute(args);
    }
}
