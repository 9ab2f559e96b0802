/*
 * Dialog button listener that is built with a SignatureUploadTask but does nothing when clicked.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class NoOpDialogListener2 implements DialogInterface.OnClickListener {
	NoOpDialogListener2(SignatureUploadTask owner) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
