/*
 * Dialog button listener whose click does nothing. The AppVariables argument is ignored, and the
 * dialog simply closes.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class EmptyAppDialogListener implements android.content.DialogInterface.OnClickListener
{
  EmptyAppDialogListener(AppVariables variables)
  {
  }

  public void onClick(DialogInterface dialoginterface, int i)
  {

  }
}
