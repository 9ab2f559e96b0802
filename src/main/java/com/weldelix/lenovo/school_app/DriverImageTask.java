/*
 * Loads a driver's picture for DisplayAdmin. A progress dialog is shown before the task starts. In
 * the background it builds a PHP endpoint URL from the driver id and school fields on the admin
 * and decodes the response stream as a Bitmap. Afterwards it hides the dialog and shows the image
 * in admin.userImage only when decoding succeeded.
 */
package com.weldelix.lenovo.school_app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

final class DriverImageTask extends AsyncTask<String, Integer, Bitmap> {

    private DisplayAdmin admin;

    DriverImageTask(DisplayAdmin act) {
        this.admin = act;
    }

    private Bitmap fetchDriverImage(String... params) {
        // The driver id is written back into admin.selectedDriver, first raw and then URL-encoded.
        // After this task the field holds the encoded form, for example "A B" becomes "A+B".
        admin.selectedDriver = params[0];
        try {
            admin.selectedDriver = URLEncoder.encode(admin.selectedDriver, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A fresh DisplayAdmin.generateCode() value is appended as a random parameter on each
        // request.
        String urldisplay = admin.schoolDomain + "/php/getdriverdetails.php?id=" + admin.selectedDriver +
                "&initial=" + admin.schoolUsername.trim() + "&random=" + DisplayAdmin.generateCode().trim();
        Bitmap driverBitmap = null;
        try {
            URL url = new URL(urldisplay);
            URLConnection connection = url.openConnection();
            InputStream inputStream = connection.getInputStream();
            // decodeStream returns null when the body is not a decodable image. That null, or an
            // IOException, leaves driverBitmap null.
            driverBitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return driverBitmap;
    }

    @Override
    protected final Bitmap doInBackground(String... params) {

        return fetchDriverImage(params);
    }

    @Override
    protected final void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // The dialog is hidden whether or not an image arrived, and a null result leaves the
        // current image in place.
        admin.hideProgressDialog();
        if (result != null)
            admin.userImage.setImageBitmap(result);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        admin.language.equals("English");
        admin.showProgressDialog();
    }
}
