/*
 * Dialog button listener for the driver status dialog. The click is a no-op, and the task argument
 * is not stored.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class EmptyStudentDialogListener implements android.content.DialogInterface.OnClickListener
{
  EmptyStudentDialogListener(StudentStatusUpdateTask task)
  {
  }

  public void onClick(DialogInterface dialoginterface, int i)
  {


  }
}
