/*
 * Lets a staff user pick a photo, straighten it and queue it for upload. The chooser result
 * arrives in onActivityResult, which loads the bitmap, rotates it with rotateByExif using a file
 * path from resolveImagePath, scales it to 480x640, shows it and stores it in selectedBitmap.
 * buttonUpload reads that field, so onActivityResult must run first or the chooser opens again.
 * onCreate must set prefs before home can run. The action bar switch stores a new language and
 * restarts this activity.
 */
package com.weldelix.lenovo.school_app;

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

public class Photostaff extends android.support.v7.app.AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private Button chooseButton, uploadButton;

    private ImageView photoView;
    /**
     * Tag sent with the chooser intent; onActivityResult ignores results that do not carry it.
     */
    private int requestCode = 1;
    private Uri imageUri;
    private SharedPreferences prefs;

    /**
     * Stays null until a chosen image has been processed; afterwards it holds the 480x640 version
     * that buttonUpload sends.
     */
    private Bitmap selectedBitmap = null;

    String schoolDomain, recordId, schoolUsername, language;

    private Switch actionBarSwitch;

    /**
     * Get the orientation out of a EXIF tagged image.
     *
     * @param imagePath path of the image file.
     * @return the EXIF orientation value of the file, or
     * {@link ExifInterface#ORIENTATION_NORMAL} if it cannot be parsed.
     * @throws IOException Accessing the file fails.
     */
    private static int readExifOrientation(final String imagePath)
            throws IOException {
        // When the tag is absent getAttribute gives null, and Integer.parseInt(null) throws
        // NumberFormatException, so a missing tag is reported as ORIENTATION_NORMAL.
        final ExifInterface exif = new ExifInterface(imagePath);
        final String orientation =
                exif.getAttribute(ExifInterface.TAG_ORIENTATION);

        int exifOrientation;
        try {
            exifOrientation = Integer.parseInt(orientation);
        } catch (final NumberFormatException nfe) {
            exifOrientation = ExifInterface.ORIENTATION_NORMAL;
        }
        return exifOrientation;
    }

    /**
     * Rotates and/or flips a bitmap according to the orientation information
     * in the EXIF tags of the image file. If no orientation, flipping or
     * rotation is indicated, or the file cannot be read, the bitmap is
     * returned unmodified. On success the source bitmap is recycled.
     *
     * @param imagePath Absolute or relative path to the (JPEG-) image file.
     * @param source    the bitmap loaded from that image.
     * @return the transformed bitmap, or the original bitmap.
     */
    private static Bitmap rotateByExif(final String imagePath, final Bitmap source) {
        try {
            int exif = readExifOrientation(imagePath);

            // Returning early keeps the source bitmap as it is, with no copy and no recycle.
            if (exif == ExifInterface.ORIENTATION_NORMAL) {
                // Not rotated, skipping.
                return source;
            }

            // Rotate bitmap according to EXIF orientation information.
            final Matrix matrix = new Matrix();
            switch (exif) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.setRotate(180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    // -90 degrees equals the 270-degree clockwise turn the tag names.
                    matrix.setRotate(-90);
                    break;

                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.setScale(-1, 1);
                    break;

                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    // Turning 180 degrees and then mirroring across the vertical axis gives a
                    // top-to-bottom flip.
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;

                case ExifInterface.ORIENTATION_TRANSPOSE:
                    // Transpose and transverse are both a quarter turn followed by a mirror; only
                    // the turn direction differs.
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;

                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;

                default:
                    // Values outside the eight known orientations, such as undefined, leave the
                    // bitmap untouched.
                    return source;
            }

            try {
                // The source is recycled only after the new bitmap exists. If memory runs out, the
                // caller still gets a usable bitmap back.
                final Bitmap bmRotated = Bitmap.createBitmap(source, 0, 0,
                        source.getWidth(), source.getHeight(), matrix, true);
                source.recycle();
                return bmRotated;
            } catch (final OutOfMemoryError oome) {
                oome.printStackTrace();
                return source;
            }
        } catch (final IOException e) {
            e.printStackTrace();
            return source;
        }
    }

    /**
     * Compresses to JPEG at quality 50 and Base64-encodes the bytes. With Base64.DEFAULT the
     * output is wrapped onto lines.
     */
    public static String encodeToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        return imageEncoded;
    }

    /**
     * Turns a content URI into a file path for ExifInterface. Column 0 of the first row is taken
     * as the document id, and everything up to its last ':' is cut, so "image:42" becomes "42".
     * That id is then looked up in MediaStore for its DATA path. Any exception, such as a null or
     * empty cursor, leaves the URI's own getPath() result.
     */
    private static String resolveImagePath(Uri uri, Context context) {
        String path = uri.getPath();

        try {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            String document_id = cursor.getString(0);
            document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
            cursor.close();

            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
        } catch (Exception e) {
            // fall back to the uri's own path
        }

        return path;
    }

    private void openImageChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The picked image comes back to onActivityResult tagged with requestCode.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
    }

    public void buttonChoose(View v) {
        openImageChooser();
    }

    /**
     * The network check comes first. With no image chosen yet, pressing upload opens the chooser
     * instead of starting the task.
     */
    public void buttonUpload(View view) {
        if (((AppVariables) getApplication()).isNetworkAvailable()) {
            if (selectedBitmap != null) {
                UploadStaffPhotoTask uploadPhoto = new UploadStaffPhotoTask(this);
                uploadPhoto.execute(selectedBitmap);
            } else {
                openImageChooser();
            }
        } else {
            ((AppVariables) getApplication()).showConnectionError(this);
        }

    }

    public void home(View view) {

        // The role stored under "userrole" selects one of four home activities.
        String userRole = prefs.getString("userrole", "");

        Intent myIntent = null;
        if (userRole.equals("parent")) {
            myIntent = new Intent(Photostaff.this, ParentActivity.class);
        } else if (userRole.equals("teacher")) {
            myIntent = new Intent(Photostaff.this, TeacherActivity.class);
        } else if (userRole.equals("driver")) {
            myIntent = new Intent(Photostaff.this, DriverActivity.class);
        } else if (userRole.equals("manager")) {
            myIntent = new Intent(Photostaff.this, ManagerActivity.class);
        }
        startActivity(myIntent);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only a successful result for this request that carries a data URI; anything else
        // leaves the previous image in place.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            try {
                // rotateByExif may recycle this bitmap, so it is overwritten at the end with the
                // resized copy and never reused.
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                Bitmap rotatedBitmap = rotateByExif(resolveImagePath(data.getData(), this), selectedBitmap);
                int width = rotatedBitmap.getWidth();
                int height = rotatedBitmap.getHeight();
                // Width and height are scaled on their own to exactly 480x640, so aspect ratio is
                // not kept. For example, a 1000x1000 image gets factors 0.48 and 0.64.
                int newWidth = 480;
                int newHeight = 640;
                float scaleWidth = ((float) newWidth) / width;
                float scaleHeight = ((float) newHeight) / height;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap resizedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, width, height, matrix, false);
                photoView.setImageBitmap(resizedBitmap);
                selectedBitmap = resizedBitmap;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The restart intent carries recordId only when this activity was itself started with
        // extras.
        Intent intent = new Intent(Photostaff.this, Photostaff.class);
        if (getIntent().getExtras() != null) {
            intent.putExtra("id", recordId);
        }
        TextView t = (TextView) findViewById(R.id.onOff);
        // Checked means Arabic. finish then startActivity rebuilds the screen, because onCreate
        // reads the language only once.
        if (isChecked) {
            t.setText("AR");
            ((AppVariables) getApplication()).setLanguage("Arabic");
            Photostaff.this.finish();
            startActivity(intent);
        } else if (!isChecked) {
            t.setText("EN");
            ((AppVariables) getApplication()).setLanguage("English");
            Photostaff.this.finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photostaff);
        language = ((AppVariables) this.getApplication()).getLanguage().toString();

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        actionBar.setCustomView(R.layout.switch_layout);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

        actionBarSwitch = (Switch) findViewById(R.id.actionbar_switch);

        TextView t = (TextView) findViewById(R.id.onOff);

        actionBarSwitch.setTextOff("AR");
        actionBarSwitch.setTextOn("EN");
        // Any stored language other than "English" is shown as Arabic with the switch checked.
        if (language.equals("English")) {
            actionBarSwitch.setChecked(false);
            t.setText("EN");
        } else {
            actionBarSwitch.setChecked(true);
            t.setText("AR");
        }
        // The listener is attached only after setChecked, so the initial state set above does not
        // fire a restart loop.
        actionBarSwitch.setOnCheckedChangeListener(this);

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        chooseButton = (Button) findViewById(R.id.buttonChoose);
        uploadButton = (Button) findViewById(R.id.buttonUpload);

        // Labels are replaced only for Arabic; the English labels come from the layout.
        if (language.equals("Arabic")) {
            chooseButton.setText("اختر الصوره");
            uploadButton.setText("حمل الصوره");
        }
        schoolDomain = prefs.getString("schooldomain", "");
        schoolUsername = prefs.getString("schoolusername", "");

        Bundle extras = getIntent().getExtras();
        // recordId stays null without extras; onCheckedChanged then forwards nothing.
        if (extras != null) {
            recordId = extras.getString("id");
        }
        photoView = (ImageView) findViewById(R.id.imageView);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
