package com.weldelix.lenovo.school_app;

final class StringResultCallback implements  com.android.volley.Response.Listener<String>
{
  private ReadingLog readingLog;

  StringResultCallback(ReadingLog readingLog)
  {
    this.readingLog = readingLog;
  }

  /**
   * Success handler; fills the reading log from the response.
   */
  public final void onResponse(String response)
  {
    ReadingLog.showReadingLog(readingLog, response);
  }
}
