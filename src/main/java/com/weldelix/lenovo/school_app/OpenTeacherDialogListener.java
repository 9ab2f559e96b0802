/*
 * Ok-button listener that leaves the task's ReadingLogstatus screen. It finishes that activity and
 * starts TeacherActivity, using the same activity as the intent's context.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenTeacherDialogListener implements DialogInterface.OnClickListener
{
    private ReadingLogStatusTask2 task;

    OpenTeacherDialogListener(ReadingLogStatusTask2 task)
    {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(task.activity, TeacherActivity.class);
        task.activity.finish();
        task.activity.startActivity(intent);
    }
}
