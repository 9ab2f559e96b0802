package com.weldelix.lenovo.school_app;

final class DriversStudentsSuccessCallback implements com.a.a.v
{
  private Showdriversstudents activity;

  DriversStudentsSuccessCallback(Showdriversstudents activity)
  {
    this.activity = activity;
  }

  /**
   * Casts the response to String and passes it to showResult.
   */
  public final void a(Object response)
  {
    String s = (String)response;

    activity.showResult(s);
  }
}
