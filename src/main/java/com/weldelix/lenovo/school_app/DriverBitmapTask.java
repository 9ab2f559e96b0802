/*
 * Fetches a driver's picture from the school server and shows it in the owner's userImage. The
 * progress indicator is shown before the request and hidden afterwards, whether or not an image
 * came back.
 */
package com.weldelix.lenovo.school_app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;


import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

final class DriverBitmapTask extends AsyncTask {
    private Showdriversstudents owner;

    DriverBitmapTask(Showdriversstudents owner) {
        this.owner = owner;
    }

    private Bitmap loadDriverBitmap(String[] ids) {
        // The raw id is stored on the owner and then replaced by its URL-encoded form, so
        // selectedDriver stays encoded after this task has run.
        this.owner.selectedDriver = ids[0];

        try {
            this.owner.selectedDriver = URLEncoder.encode(this.owner.selectedDriver, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A fresh generateCode value goes in the random parameter on each request, and
        // schoolDomain is used as the base that "/php/..." is appended to.
        String urlValue = "" + this.owner.schoolDomain + "/php/getdriverdetails.php?" + "id=" + this.owner.selectedDriver
                + "&initial=" + this.owner.schoolUsername.trim() + "&random=" + Showdriversstudents.generateCode().trim();

        Bitmap bitmap = null;

        try {
            InputStream in = new URL(urlValue).openConnection().getInputStream();
            // decodeStream gives null when the bytes are not an image, and an IO failure also
            // leaves bitmap null; either way the previous image stays in place.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.loadDriverBitmap((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object value) {
        Bitmap result = (Bitmap) value;
        super.onPostExecute(result);
        this.owner.hideProgress();
        if (result != null) {
            this.owner.userImage.setImageBitmap(result);
        }

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (this.owner.language.equals("English")) {
            ;
        }

        this.owner.showProgress();
    }
}
