/*
 * Volley success listener that passes the raw response string, untouched, to its
 * Showdriversstudents activity; all handling of the data happens in that activity.
 */
package com.weldelix.lenovo.school_app;

final class DriversStudentsSuccessCallback implements com.android.volley.Response.Listener<String>
{
  private Showdriversstudents activity;

  DriversStudentsSuccessCallback(Showdriversstudents activity)
  {
    this.activity = activity;
  }

  /**
   * Passes the driver's students to showStudentLocations.
   */
  public final void onResponse(String response)
  {
    activity.showStudentLocations(response);
  }
}
