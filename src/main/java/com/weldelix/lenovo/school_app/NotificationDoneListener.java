/*
 * Once the send-notification result dialog is acknowledged, opens ManagerActivity if the sending
 * activity's role is "manager", otherwise TeacherActivity. The current activity is not finished.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;
import android.content.Intent;

final class NotificationDoneListener implements DialogInterface.OnClickListener {

    private SendNotificationTask task;

    NotificationDoneListener(SendNotificationTask sendNotificationTask) {
        task = sendNotificationTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        Intent intent;
        if (task.activity.userRole.equals("manager")) {
            intent = new Intent(task.activity, ManagerActivity.class);
        } else {
            intent = new Intent(task.activity, TeacherActivity.class);
        }
        task.activity.startActivity(intent);
    }
}
