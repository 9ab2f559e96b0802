/*
 * Dialog button listener that accepts the Bookdetails activity, keeps no reference to it, and does
 * nothing when clicked.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class BookdetailsNoOpDialogListener implements DialogInterface.OnClickListener {
	BookdetailsNoOpDialogListener(Bookdetails activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
