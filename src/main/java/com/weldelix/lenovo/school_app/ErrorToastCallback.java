/*
 * Volley error listener that shows the failure message as a long toast on ReadingLog.
 * String.valueOf turns a null message into the text "null".
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class ErrorToastCallback implements  com.android.volley.Response.ErrorListener
{
  private ReadingLog readingLog;

  ErrorToastCallback(ReadingLog readingLog)
  {
    this.readingLog = readingLog;
  }

  public final void onErrorResponse(com.android.volley.VolleyError error)
  {
    Toast.makeText(readingLog,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
  }
}
