/*
 * Builds the signature panel inside the ReadingLog's signature dialog on each click, then shows
 * the dialog. Every view it creates is stored on the ReadingLog, where the clear, save and cancel
 * listeners it attaches can reach them.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cloud.paper.school_app.R;

final class ReadingLogSetupListener implements View.OnClickListener
{
    private ReadingLog readingLog;

    ReadingLogSetupListener(ReadingLog log)
    {
        this.readingLog = log;
    }

    @Override public final void onClick(View paramView)
    {
        this.readingLog.dialogContainer = ((LinearLayout)this.readingLog.signatureDialog.findViewById(R.id.linearLayout));
        // Each click creates a new signature view and adds it to the same container.
        this.readingLog.signatureView = new SignatureView2(this.readingLog, this.readingLog.getApplicationContext(), null);
        // -1 as an ARGB int is opaque white.
        this.readingLog.signatureView.setBackgroundColor(-1);
        // The two -1 values are MATCH_PARENT, so the signature view fills the container in both
        // directions.
        this.readingLog.dialogContainer.addView(this.readingLog.signatureView, -1, -1);
        this.readingLog.clearButton = ((Button)this.readingLog.signatureDialog.findViewById(R.id.clear));
        this.readingLog.saveButton = ((Button)this.readingLog.signatureDialog.findViewById(R.id.getsign));
        // The save button starts disabled, and this listener never enables it.
        this.readingLog.saveButton.setEnabled(false);
        // The button with id R.id.cancel is stored as cancelButton and gets the cancel
        // listener.
        this.readingLog.cancelButton = ((Button)this.readingLog.signatureDialog.findViewById(R.id.cancel));
        // dialogView and dialogContainer now refer to the same layout.
        this.readingLog.dialogView = this.readingLog.dialogContainer;
        this.readingLog.clearButton.setOnClickListener(new ClearPanelListener(this.readingLog));
        this.readingLog.saveButton.setOnClickListener(new SavePanelListener(this.readingLog));
        this.readingLog.cancelButton.setOnClickListener(new CancelPanelListener(this.readingLog));
        this.readingLog.signatureDialog.show();
    }
}
