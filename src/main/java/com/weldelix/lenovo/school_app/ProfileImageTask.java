/*
 * Downloads a profile picture for a UserProfile screen and shows it in profile.photo.
 * fetchProfileImage picks the student or teacher image script by profile.flag and adds the id from
 * params[0], a random code and the trimmed school login. It decodes the stream straight into a
 * Bitmap. onPostExecute sets the image only when decoding produced one.
 */
package com.weldelix.lenovo.school_app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;

final class ProfileImageTask extends AsyncTask {
    private UserProfile profile;

    ProfileImageTask(UserProfile profile) {
        this.profile = profile;
    }

    private Bitmap fetchProfileImage(String... params) {
        String id = params[0];
        profile.getApplication();
        String random = AppVariables.randomCode();
        // A flag of "1" selects the student image script, and any other value selects the teacher
        // one. Both branches build the same parameters.
        boolean isStudent = profile.flag.equals("1");
        StringBuilder builder;
        String url;
        if (isStudent) {
            builder = new StringBuilder();
            // The base address goes through AppVariables.host before the parameters are added.
            builder.append(AppVariables.host("https://www.schoolportal.example/School/php/getimagest.php?id="));
            builder.append(id);
            builder.append("&prandom=");
            builder.append(random.trim());
            builder.append("&initial=");
            builder.append(profile.schoolUsername.trim());
            url = builder.toString();
        } else {
            builder = new StringBuilder();
            builder.append(AppVariables.host("https://www.schoolportal.example/School/php/getimagete.php?id="));
            builder.append(id);
            builder.append("&prandom=");
            builder.append(random.trim());
            builder.append("&initial=");
            builder.append(profile.schoolUsername.trim());
            url = builder.toString();
        }

        Bitmap bitmap = null;

        try {
            // decodeStream gives null for data it cannot decode, and an IOException is caught
            // here, so either failure leaves bitmap null.
            bitmap = BitmapFactory.decodeStream((new URL(url)).openConnection().getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchProfileImage((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        super.onPostExecute(bitmap);
        // A null bitmap leaves the current picture unchanged.
        if (bitmap != null) {
            profile.photo.setImageBitmap(bitmap);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
