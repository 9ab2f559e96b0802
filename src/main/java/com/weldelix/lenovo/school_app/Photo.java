/*
 * Lets the user pick an image through the system chooser, rotates or mirrors it upright from its
 * EXIF orientation, scales it to 480 by 640 and shows it; buttonUpload then passes that bitmap to
 * UploadPhotoTask, or opens the chooser when nothing has been picked. The picked bitmap lives in
 * mutableBitmap, which onActivityResult replaces with the scaled copy. studentId comes from the
 * launching intent's "id" extra and is carried across the restart caused by the language switch.
 * encodeBitmap is a public static helper that turns a bitmap into Base64 JPEG text.
 */
package com.weldelix.lenovo.school_app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Photo extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private Button chooseButton;
    private Button uploadButton;

    private ImageView photoView;

    private Uri selectedUri;
    /**
     * Null until a picture is picked; after a successful pick it holds the scaled 480 by 640 copy
     * that buttonUpload sends.
     */
    private Bitmap mutableBitmap = null;

    String studentId;
    String schoolUsername;
    String schoolDomain;
    private SharedPreferences prefs;
    String language;
    private Switch languageSwitch;


    /**
     * Passed to the chooser and checked in onActivityResult, whose parameter of the same name
     * shadows it, hence this.requestCode there.
     */
    private int requestCode = 1;

    private static int readExifOrientation(String picturePath) throws IOException
    {
        ExifInterface exif = new ExifInterface(picturePath);
        String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

        // getAttribute gives null when the tag is missing, and parseInt throws
        // NumberFormatException for null or non-numeric text, so both cases count as normal
        // orientation.
        try
        {
            return Integer.parseInt(orientation);
        }
        catch(NumberFormatException e)
        {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * Returns either the input bitmap or a new transformed one; a file that cannot be read for
     * EXIF leaves the input unchanged.
     */
    private static Bitmap rotateBitmap(String picturePath, Bitmap bitmap)
    {
        try {
            int orientation = readExifOrientation(picturePath);
            if(orientation == ExifInterface.ORIENTATION_NORMAL)
            {
                return bitmap;
            }

            Matrix matrix = new Matrix();

            // Rotations map to 90, 180 and -90 degrees; horizontal flip mirrors left to right;
            // vertical flip, transpose and transverse are a rotation followed by a left-right
            // mirror. Unknown values return the input untouched.
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.setRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.setRotate(-90);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
                default:
                    return bitmap;
            }

            try
            {
                // Filtering smooths the transform. On success the input is recycled, so callers
                // must use only the returned bitmap; if memory runs out the input comes back
                // intact.
                Bitmap oriented = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                return oriented;
            }
            catch(OutOfMemoryError e)
            {
                e.printStackTrace();
                return bitmap;
            }
        }catch (IOException eb){
            eb.printStackTrace();
        }
        return bitmap;
    }

    public static String encodeBitmap(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 50; Base64.DEFAULT inserts line breaks every 76 characters.
        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    private static String getRealPathFromUri(Uri contentUri, Context context)
    {
        // The URI path is the fallback returned if any lookup below fails.
        String result = contentUri.getPath();
        // Any failure here, such as a null or empty cursor or a missing column, is swallowed and
        // the URI path is returned.
        try {
            Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
            cursor.moveToFirst();

            String document_id = cursor.getString(0);
            // Keeps the text after the last colon: "image:42" becomes "42"; a value without a
            // colon stays whole, since lastIndexOf gives -1.
            document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
            cursor.close();

            // Looks up the file path in the MediaStore DATA column by matching the extracted id
            // against _ID.
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
            cursor.moveToFirst();
            result = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
        } catch(Exception ex) {
            // fall back to the uri path
        }
        return result;
    }


    private void openPicker()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
    }

    public void buttonChoose(View view)
    {
        openPicker();
    }

    public void buttonUpload(View view)
    {
        // Without a network nothing is uploaded and a connection error is shown.
        if (((AppVariables)this.getApplication()).isNetworkAvailable()) {

            if(mutableBitmap != null)
            {
                // call the task for uploading the photo
                UploadPhotoTask uploadPhoto = new UploadPhotoTask(this);
                uploadPhoto.execute(mutableBitmap);
            }
            else
            {
                openPicker();
            }
        }else{
            ((AppVariables)this.getApplication()).showConnectionError(this);
        }

    }

    public void home(View view){
        String userrole = prefs.getString("userrole", "");
        Intent intent = null;
        if(userrole.equals("parent")){
            intent = new Intent(this, ParentActivity.class);
        }else if(userrole.equals("teacher")){
            intent = new Intent(this, TeacherActivity.class);
        }else if(userrole.equals("driver")){
            intent = new Intent(this, DriverActivity.class);
        }else if(userrole.equals("manager")){
            intent = new Intent(this, ManagerActivity.class);
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, another request code or a missing data URI leaves the previous bitmap
        // in place.
        if(requestCode == this.requestCode && resultCode == Activity.RESULT_OK && null != data && null != data.getData())
        {
            selectedUri = data.getData();

            try
            {
                mutableBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedUri);
                // rotateBitmap may recycle the bitmap just loaded, so mutableBitmap is replaced
                // with the scaled copy below rather than reused.
                Bitmap orientedBitmap = rotateBitmap(getRealPathFromUri(data.getData(), this), mutableBitmap);
                int width = orientedBitmap.getWidth();
                int height = orientedBitmap.getHeight();
                Matrix matrix = new Matrix();
                // Each axis is scaled on its own: 960 by 1280 gives 0.5 and 0.5, while 1280 by 960
                // gives 0.375 and about 0.667, so the result is 480 by 640 whatever the source's
                // aspect ratio.
                matrix.postScale(480f/width, 640f/height);
                Bitmap resizedBitmap = Bitmap.createBitmap(orientedBitmap, 0, 0, width, height, matrix, false);
                photoView.setImageBitmap(resizedBitmap);
                mutableBitmap = resizedBitmap;

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    Intent in = new Intent(this, Photo.class);
    // The id extra is carried over only when the original intent had extras, so the restarted
    // screen keeps the same student.
    if (getIntent().getExtras()!= null) {
        in.putExtra("id", this.studentId);
    }
    TextView onOff = (TextView) findViewById(R.id.onOff);
    // Checked means Arabic; the language is stored before finish and restart so the new instance
    // labels its buttons to match.
    if (b) {
        onOff.setText("AR");
        ((AppVariables) this.getApplication()).setLanguage("Arabic");
        finish();
        startActivity(in);
    } else if (!b) {
        onOff.setText("EN");
        ((AppVariables) this.getApplication()).setLanguage("English");
        finish();

        startActivity(in);
    }
}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        language = ((AppVariables)this.getApplication()).getLanguage().toString();
        /*
       Code For Custom Action Bar Switch
       */
        ActionBar bar = this.getSupportActionBar();
        bar.setCustomView(R.layout.switch_layout);
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

        languageSwitch = (Switch)findViewById(R.id.actionbar_switch);
        TextView onOff = (TextView)findViewById(R.id.onOff);

        languageSwitch.setTextOff("AR");
        languageSwitch.setTextOn("EN");
        // The initial state is set before the listener is attached, so it does not trigger a
        // restart.
        if(language.equals("English")) {
            languageSwitch.setChecked(false);
            onOff.setText("EN");
        }else{
            languageSwitch.setChecked(true);
            onOff.setText("AR");
        }
        languageSwitch.setOnCheckedChangeListener(this);

        // SharedPreferences settings retrieval
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        chooseButton = (Button) findViewById(R.id.buttonChoose);
        uploadButton = (Button) findViewById(R.id.buttonUpload);
        // Only "Arabic" replaces the button labels; other values keep the layout text.
        if(language.equals("Arabic")){
            chooseButton.setText("اختر الصوره");
            uploadButton.setText("حمل الصوره");
        }
        schoolDomain = prefs.getString("schooldomain", "");
        schoolUsername = prefs.getString("schoolusername", "");

        // get intent passed
        Bundle extras = getIntent().getExtras();
        // studentId stays null when the screen was opened without extras.
        if(extras != null)
        {
            studentId = extras.getString("id");
        }
        photoView = (ImageView) findViewById(R.id.imageView);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
