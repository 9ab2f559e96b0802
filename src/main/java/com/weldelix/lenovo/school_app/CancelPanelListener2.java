/*
 * Cancel-button listener for the signature panel that logs the cancel, dismisses the activity's
 * signatureDialog, and then recreates the Bookdetails activity.
 */
package com.weldelix.lenovo.school_app;

import android.util.Log;
import android.view.View;

final class CancelPanelListener2 implements View.OnClickListener {
	private Bookdetails bookdetails;
	CancelPanelListener2(Bookdetails activity) {
		bookdetails = activity;
	}

	@Override
	public final void onClick(final View v) {
		Log.v("tag", "Panel Cancelled");
		bookdetails.signatureDialog.dismiss();
		bookdetails.recreate();

	}
}
