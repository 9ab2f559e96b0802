/*
 * Handles Ok in the reading-log status dialog by opening ReadingLog with a student id, a flag,
 * type "normal" and the typed reading-log number. If the activity was started with extras, it
 * passes the activity's stored flag and studentId; otherwise it passes the student selected in the
 * spinner and the statusFlag from the status check.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;
import android.content.Intent;

final class ReadingLogOkListener implements android.content.DialogInterface.OnClickListener
{
    private ReadingLogStatusTask owner;

    ReadingLogOkListener(ReadingLogStatusTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog,int which)
    {
        Intent intent = new Intent(owner.activity, ReadingLog.class);

        if(owner.activity.getIntent().getExtras() != null)
        {
            intent.putExtra("flag",owner.activity.flag);
            intent.putExtra("studentid",owner.activity.studentId);
        }
        else
        {
            // studentList is indexed by the spinner position, so it must hold students in the same
            // order as the spinner items.
            intent.putExtra("studentid",(String) owner.activity.studentList.get(owner.activity.studentSpinner.getSelectedItemPosition()));
            intent.putExtra("flag",owner.activity.statusFlag);
        }

        intent.putExtra("type","normal");
        intent.putExtra("readinglognum",owner.activity.readingLogNumInput.getText().toString());
        owner.activity.startActivity(intent);

    }
}
