package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class ErrorToastCallback implements  com.a.a.u
{
  private ReadingLog readingLog;

  ErrorToastCallback(ReadingLog readingLog)
  {
    this.readingLog = readingLog;
  }

  public final void a(com.a.a.aa evolleyerror)
  {
    // Needs a non-null error message, since toString is called on it.
    Toast.makeText(readingLog,evolleyerror.getMessage().toString(),Toast.LENGTH_LONG).show();
  }
}
