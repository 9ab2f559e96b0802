/*
 * Clear-button listener for the signature panel that empties the Bookdetails signatureView and
 * disables its saveButton.
 */
package com.weldelix.lenovo.school_app;

import android.util.Log;
import android.view.View;

final class ClearPanelListener2 implements View.OnClickListener{
	private Bookdetails bookdetails;
	ClearPanelListener2(Bookdetails activity) {
		bookdetails = activity;
	}

	@Override
	public final void onClick(final View v) {
		Log.v("tag", "Panel Cleared");
		bookdetails.signatureView.clear();
		bookdetails.saveButton.setEnabled(false);
	}
}
