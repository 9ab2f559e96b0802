/*
 * Downloads the school logo for WelcomeActivity. The URL comes from AppVariables.host and carries
 * the activity's schoolId and a fresh WelcomeActivity.randomCode value as the "id" and "prandom"
 * parameters; execute arguments are ignored. If decoding succeeds, the bitmap is stored in
 * AppVariables, shown in logoView, and the login button is activated.
 */
package com.weldelix.lenovo.school_app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;

final class WelcomeImageTask extends AsyncTask<String, Void, Bitmap> {
    private WelcomeActivity activity;
    WelcomeImageTask(WelcomeActivity activity2) {
        activity = activity2;
    }
    private Bitmap loadImage(String... params) {
        Bitmap bitmap = null;
        String COM_RC = WelcomeActivity.randomCode();
        String logoURL = AppVariables.host("https://www.schoolserver.example/School/php/getImage.php");
        String SCHOOL_ID = "id";
        String SCHOOL_Rcode = "prandom";
        logoURL = logoURL + "?" + SCHOOL_ID + "=" + activity.schoolId + "&" + SCHOOL_Rcode + "=" + COM_RC.trim();
        URL url = null;
        try {
            url = new URL(logoURL);
            // decodeStream returns null for data it cannot decode, and an IOException is only
            // printed, so both cases leave bitmap null.
            bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        WelcomeActivity.showProgressDialog(activity);
    }

    @Override
    protected final Bitmap doInBackground(String... params) {
        return loadImage(params);
    }

    @Override
    protected final void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        WelcomeActivity.dismissProgressDialog(activity);
        // With a null bitmap nothing is stored or shown, and the login button keeps its previous
        // activated state.
        if (result != null) {
            ((AppVariables) activity.getApplication()).setBitmap(result);
            activity.logoView.setImageBitmap(result);
            activity.loginButton.setActivated(true);
        }
    }
}
