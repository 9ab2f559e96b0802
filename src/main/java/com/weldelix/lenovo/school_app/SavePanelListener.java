/*
 * Click handler for the signature panel's save button. It snapshots the dialog view's drawing
 * cache into a new bitmap, shows that bitmap in the activity's img ImageView and stores it as
 * parentSignature. It then asks the signature view to write the dialog view to signaturePath,
 * closes the dialog and toasts success.
 */
package com.weldelix.lenovo.school_app;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cloud.paper.school_app.R;

final class SavePanelListener implements View.OnClickListener {
    private Bitmap bitmap;
    private ReadingLog readingLog;

    SavePanelListener(ReadingLog readingLog) {
        this.readingLog = readingLog;
    }

    public final void onClick(View view) {
        Log.v("tag","Panel Saved");
        readingLog.dialogView.setDrawingCacheEnabled(true);
        bitmap = Bitmap.createBitmap(readingLog.dialogView.getDrawingCache());
        ImageView image = (ImageView)readingLog.findViewById(R.id.img);
        image.setImageBitmap(bitmap);
        readingLog.parentSignature = bitmap;

        readingLog.signatureView.save(readingLog.dialogView, readingLog.signaturePath);
        readingLog.signatureDialog.dismiss();

        Toast.makeText(readingLog.getApplicationContext(),"Successfully Saved",Toast.LENGTH_SHORT).show();
    }
}
