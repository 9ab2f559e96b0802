package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class DriversStudentsErrorCallback implements com.a.a.u
{
  private Showdriversstudents activity;

  DriversStudentsErrorCallback(Showdriversstudents activity)
  {
    this.activity = activity;
  }

  public final void a(com.a.a.aa error)
  {
    // Shows the failed request's error message in a long toast.
    Toast.makeText(activity,error.getMessage(),Toast.LENGTH_LONG).show();
  }
}
