package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class ErrorToastCallback implements  com.android.volley.Response.ErrorListener
{
  private ReadingLog readingLog;

  ErrorToastCallback(ReadingLog readingLog)
  {
    this.readingLog = readingLog;
  }

  public final void onErrorResponse(com.android.volley.VolleyError evolleyerror)
  {
    // Needs a non-null error message, since toString is called on it.
    Toast.makeText(readingLog,evolleyerror.getMessage().toString(),Toast.LENGTH_LONG).show();
  }
}
