/*
 * Dialog button listener for the search screen's connection alert. Its click does nothing, and the
 * constructor argument is not kept.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;

final class EmptySearchDialogListener implements android.content.DialogInterface.OnClickListener
{
  EmptySearchDialogListener(SearchResultClickListener listener)
  {
  }

  public void onClick(DialogInterface dialog, int which)
  {

  }
}
