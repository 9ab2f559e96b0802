package com.weldelix.lenovo.school_app;

final class StringResultCallback implements  com.android.volley.Response.Listener<String>
{
  private ReadingLog readingLog;

  StringResultCallback(ReadingLog readingLog)
  {
    this.readingLog = readingLog;
  }

  /**
   * Success handler; the response must be a String or the cast throws.
   */
  public final void onResponse(String o)
  {
    String  string = (String)o;

    ReadingLog.showReadingLog(readingLog, string);
  }
}
