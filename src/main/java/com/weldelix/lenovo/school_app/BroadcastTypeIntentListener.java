/*
 * Click listener that opens the broadcastmessagestypestaff screen from BroadcastMessagessentbyyou
 * and then hides the staff dialog it was given.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class BroadcastTypeIntentListener
    implements View.OnClickListener
{
    BroadcastTypeIntentListener(BroadcastMessagessentbyyou broadcastMessages, Dialog dialogFour)
    {
        this.messages = broadcastMessages;
        this.broadcastStaffDialog = dialogFour;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.messages, broadcastmessagestypestaff.class);
        messages.startActivity(intent);
        // hide keeps the dialog object, so it can be shown again later, unlike dismiss.
        this.broadcastStaffDialog.hide();
    }

    private Dialog broadcastStaffDialog;
    private BroadcastMessagessentbyyou messages;
}
