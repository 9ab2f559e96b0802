package com.weldelix.lenovo.school_app;

final class DriversStudentsSuccessCallback implements com.android.volley.Response.Listener<String>
{
  private Showdriversstudents activity;

  DriversStudentsSuccessCallback(Showdriversstudents activity)
  {
    this.activity = activity;
  }

  /**
   * Casts the response to String and passes it to showResult.
   */
  public final void onResponse(String response)
  {
    String s = (String)response;

    activity.showStudentLocations(s);
  }
}
