/*
 * Downloads a driver's picture from the school server on a background thread and shows it in the
 * activity's user image view. A progress indicator stays visible from onPreExecute until
 * onPostExecute. The driver id is expected as the first parameter.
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

final class DriverImageFetchTask extends AsyncTask
{
    private DisplayActivity activity;

    DriverImageFetchTask(DisplayActivity a)
    {
        super();
        activity=a;
    }

    private Bitmap loadDriverImage(String...strings)
    {
        Bitmap bitmap = null;
        // The id is written back to the activity in URL-encoded form, so later reads of
        // selectedDriver see the encoded text; "a b" becomes "a+b".
        activity.selectedDriver =strings[0];
        try {
            activity.selectedDriver = URLEncoder.encode(activity.selectedDriver, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A fresh random code is appended to every request URL.
        String urlstring = activity.schoolDomain+"/php/getdriverdetails.php?id="+activity.selectedDriver+"&initial="+ activity.schoolUsername.trim()
                +"&random="+(DisplayActivity.randomCode().trim());
        InputStream in = null;
        try {
            in = new URL(urlstring).openConnection().getInputStream();
            // BitmapFactory yields null when the stream is not a decodable image. The method also
            // returns null after an IOException, and onPostExecute then leaves the current image
            // unchanged.
            bitmap = BitmapFactory.decodeStream(in);
            return bitmap;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return loadDriverImage((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object output)
    {
        Bitmap result=(Bitmap)output;
        super.onPostExecute(result);
        activity.hideProgress();
        if((result!=null))
        {
            activity.userImage.setImageBitmap(result);
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        activity.language.equals("English");
        activity.showProgress();
    }
}
