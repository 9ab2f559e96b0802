/*
 * Handles the confirm click of the recipient dialog. It maps the spinner choice to a role name on
 * the BroadcastMessagessentbyyou screen. When the choice is valid and the network is up, it loads
 * the sent messages and hides the dialog; when offline, it shows the connection error instead.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

final class BroadcastRecipientDialogListener
    implements View.OnClickListener
{
    BroadcastRecipientDialogListener(BroadcastMessagessentbyyou broadcastMessages, Spinner spinner, Dialog dialog)
    {
        this.messages = broadcastMessages;
        this.spinner = spinner;
        this.broadcastDialog = dialog;
    }

    public final void onClick(View view) {
        this.messages.roleType = this.spinner.getSelectedItem().toString();

        // Positions 1 to 3 give Parents, Teachers and Drivers; position 0 or any later position
        // falls through to Managers.
        if (this.spinner.getSelectedItemPosition() == 1)
            messages.recipientRole = "Parents";
        else if (this.spinner.getSelectedItemPosition() == 2)
            messages.recipientRole = "Teachers";
        else if (this.spinner.getSelectedItemPosition() == 3)
            messages.recipientRole = "Drivers";
        else {
            messages.recipientRole = "Managers";
        }

        // The roleType set from the spinner text above is overwritten here with the mapped role
        // name.
        messages.roleType = messages.recipientRole;

        // Validation runs only after both role fields are written, so a rejected choice still
        // leaves them changed.
        if (InputValidator.validateSpinner(this.spinner)) {
            if (((AppVariables)this.messages.getApplication()).isNetworkAvailable()) {
                this.messages.loadSentMessages();
                this.broadcastDialog.hide();
            } else {
                ((AppVariables)this.messages.getApplication()).showConnectionError(this.messages);
            }
        } else {
            this.messages.language.equals("English");
        }
    }

    private BroadcastMessagessentbyyou messages;
    private Spinner spinner;
    private Dialog broadcastDialog;
}
