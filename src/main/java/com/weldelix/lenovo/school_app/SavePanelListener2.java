/*
 * Save-button listener for the signature panel. It turns on the drawing cache of signatureCanvas
 * and copies it into a bitmap, shows that bitmap in the img view, and stores it in the activity's
 * pendingBitmap. It then writes the canvas through signatureView.save to signaturePath, dismisses
 * the dialog and shows a confirmation toast.
 */
package com.weldelix.lenovo.school_app;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cloud.paper.school_app.R;

final class SavePanelListener2 implements View.OnClickListener {
	private Bitmap bitmap;
	private Bookdetails bookdetails;

	SavePanelListener2(Bookdetails activity) {
		bookdetails = activity;
	}

	@Override
	public final void onClick(final View v) {
		Log.v("tag", "Panel Saved");

		bookdetails.signatureCanvas.setDrawingCacheEnabled(true);
		bitmap = Bitmap.createBitmap(bookdetails.signatureCanvas.getDrawingCache());
		((ImageView) bookdetails.findViewById(R.id.img)).setImageBitmap(bitmap);
		bookdetails.pendingBitmap = bitmap;
		bookdetails.signatureView.save(bookdetails.signatureCanvas, bookdetails.signaturePath);
		bookdetails.signatureDialog.dismiss();
		Toast.makeText(bookdetails.getApplicationContext(), "Successfully Saved", Toast.LENGTH_SHORT).show();
	}
}
