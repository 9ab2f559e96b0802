/*
 * Builds and opens the signature dialog on click. It puts a new white SignatureView, filling the
 * dialog's linear layout, then looks up the clear, save and cancel buttons and wires each to a
 * panel listener bound to Bookdetails before showing the dialog. All these views are stored on
 * Bookdetails fields, where the listeners can reach them.
 */
package com.weldelix.lenovo.school_app;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cloud.paper.school_app.R;

final class SignatureSetupListener implements View.OnClickListener {
    private Bookdetails bookdetails;

    SignatureSetupListener(Bookdetails bookdetails) {
        this.bookdetails = bookdetails;
    }

    @Override
    public final void onClick(final View v) {
        final Bookdetails bookdetails = this.bookdetails;
        bookdetails.signatureLayout = ((LinearLayout) bookdetails.signatureDialog.findViewById(R.id.linearLayout));
        // Each click adds another SignatureView to the same layout; the existing ones are not
        // removed here.
        bookdetails.signatureView = new SignatureView(bookdetails, bookdetails.getApplicationContext(), null);
        bookdetails.signatureView.setBackgroundColor(Color.WHITE);
        bookdetails.signatureLayout.addView(bookdetails.signatureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bookdetails.clearButton = ((Button) bookdetails.signatureDialog.findViewById(R.id.clear));
        bookdetails.saveButton = ((Button) bookdetails.signatureDialog.findViewById(R.id.getsign));
        // Save starts disabled each time the dialog opens.
        bookdetails.saveButton.setEnabled(false);
        bookdetails.cancelButton = ((Button) bookdetails.signatureDialog.findViewById(R.id.cancel));
        bookdetails.signatureCanvas = bookdetails.signatureLayout;
        bookdetails.clearButton.setOnClickListener(new ClearPanelListener2(bookdetails));
        bookdetails.saveButton.setOnClickListener(new SavePanelListener2(bookdetails));
        bookdetails.cancelButton.setOnClickListener(new CancelPanelListener2(bookdetails));
        bookdetails.signatureDialog.show();
    }
}
