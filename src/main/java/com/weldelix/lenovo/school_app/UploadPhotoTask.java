/*
 * Uploads a bitmap as a student's profile picture from the Photo activity. A cancelable progress
 * dialog runs while the base64 image, student id and school username are posted to upload.php. The
 * reply is then shown as a toast and in an alert whose Ok opens the profile screen.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

final class UploadPhotoTask extends AsyncTask<Bitmap, Object, Object>
{
    /**
     * Package-visible so that OpenProfileListener can start the profile activity from it.
     */
    final Photo photo;
    private HttpPostHelper httpHelper;
    private ProgressDialog progressDialog;

    UploadPhotoTask(Photo photo)
    {
        this.httpHelper = new HttpPostHelper();
        this.photo = photo;
    }

    @Override protected final void onPreExecute()
    {
        super.onPreExecute();
        // The arguments are title, message, indeterminate = true and cancelable = true.
        this.progressDialog = ProgressDialog.show(this.photo, "Uploading Image", "Please wait...", true, true);
    }

    @Override protected final String doInBackground(Bitmap... params)
    {
        Bitmap bitmap = params[0];
        // The address is built from the activity's schoolDomain on the background thread.
        String url = this.photo.schoolDomain + "/php/upload.php";
        String image = Photo.encodeBitmap(bitmap);
        HashMap data = new HashMap<>();
        data.put("image", image);
        data.put("id", this.photo.studentId);
        data.put("initial", this.photo.schoolUsername);
        return this.httpHelper.sendPostRequest(url, data);
    }

    @Override protected final void onPostExecute(Object object)
    {
        String result = (String)object;
        super.onPostExecute(result);
        this.progressDialog.dismiss();
        // The raw reply is always shown as a toast, even when the alert shows a translated text.
        Toast.makeText(this.photo.getApplicationContext(), result, Toast.LENGTH_LONG).show();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.photo);
        EditText input = new EditText(this.photo);

        // The raw reply is the default message. The Arabic branch replaces it only for three exact
        // replies, and any other reply stays as sent.
        builder.setMessage(result);
        builder.setTitle("Profile Picture");

        if(this.photo.language.equals("Arabic"))
        {
            String msg = "";
            if(result.equals("You are trying to uploade the same picture"))
            {
                msg = "انت تحاول تحميل نفس الصوره";
                builder.setMessage(msg);
            }
            else if(result.equals("Image Uploaded Successfully"))
            {
                msg = "تم التحمبل بنجاح";
                builder.setMessage(msg);
            }
            else if(result.equals("Error Uploading Image"))
            {
                msg = "خطأ في تحميل الصوره";
                builder.setMessage(msg);
            }
        }
        builder.setPositiveButton("Ok", new OpenProfileListener(this));
        builder.show();
    }
}
