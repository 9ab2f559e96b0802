/*
 * Uploads a bitmap as a staff member's profile picture from the Photostaff activity. A cancelable
 * progress dialog runs while the base64 image, record id and school username are posted to
 * uploadstaff.php. The reply is then shown as a toast and in an alert whose Ok opens the staff
 * profile screen.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

final class UploadStaffPhotoTask extends AsyncTask<Bitmap, Object, Object>
{
    private HttpPostHelper httpHelper;
    /**
     * Package-visible so that OpenStaffProfileListener can start the staff profile activity from
     * it.
     */
    final Photostaff photostaff;
    private ProgressDialog progressDialog;

    UploadStaffPhotoTask(Photostaff photostaff)
    {
        this.httpHelper = new HttpPostHelper();
        this.photostaff = photostaff;
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // The arguments are title, message, indeterminate = true and cancelable = true.
        progressDialog = ProgressDialog.show(this.photostaff, "Uploading Image", "Please wait...", true, true);
    }

    @Override
    protected final String doInBackground(Bitmap... bitmaps)
    {
        Bitmap bitmap = bitmaps[0];
        // The address comes from the activity's schoolDomain, and the image is encoded with
        // Photostaff.encodeToBase64.
        String url = this.photostaff.schoolDomain + "/php/uploadstaff.php";
        String image = Photostaff.encodeToBase64(bitmap);
        HashMap data = new HashMap<>();
        data.put("image", image);
        // The staff record is identified by recordId, sent under the key "id".
        data.put("id", this.photostaff.recordId);
        data.put("initial", this.photostaff.schoolUsername);
        return this.httpHelper.sendPostRequest(url, data);
    }

    @Override
    protected final void onPostExecute(Object object)
    {
        String result = (String)object;
        super.onPostExecute(result);
        this.progressDialog.dismiss();
        // The raw reply is always shown as a toast, even when the alert shows a translated text.
        Toast.makeText(this.photostaff.getApplicationContext(), result, Toast.LENGTH_LONG).show();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.photostaff);
        EditText input = new EditText(this.photostaff);

        // The raw reply is the default message. In Arabic, only three exact replies are replaced,
        // and any other reply is shown as sent.
        builder.setMessage(result);
        builder.setTitle("Profile Picture");

        if(this.photostaff.language.equals("Arabic"))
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
        // Whatever the reply was, Ok opens the staff profile screen.
        builder.setPositiveButton("Ok", new OpenStaffProfileListener(this));
        builder.show();
    }
}
