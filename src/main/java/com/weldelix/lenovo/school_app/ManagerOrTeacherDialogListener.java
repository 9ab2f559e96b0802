/*
 * Dialog button listener for AddNoteTask that returns the user to a home screen. The task's
 * activity is finished and either ManagerActivity or TeacherActivity is started, depending on its
 * userRole.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;
import android.content.Intent;

final class ManagerOrTeacherDialogListener implements DialogInterface.OnClickListener {

    private AddNoteTask task;

    ManagerOrTeacherDialogListener(AddNoteTask act) {
        this.task = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        Intent myintent;
        // Only an exact "manager" goes to ManagerActivity. Every other role value goes to
        // TeacherActivity, and userRole must not be null.
        if (task.activity.userRole.equals("manager"))
            myintent = new Intent(task.activity, ManagerActivity.class);
        else
            myintent = new Intent(task.activity, TeacherActivity.class);
        task.activity.finish();
        task.activity.startActivity(myintent);
    }
}
