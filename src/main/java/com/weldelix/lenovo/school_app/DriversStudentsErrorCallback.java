/*
 * Volley error listener for the drivers' students request. It shows the error's message as a long
 * toast over the Showdriversstudents activity.
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class DriversStudentsErrorCallback implements com.android.volley.Response.ErrorListener
{
  private Showdriversstudents activity;

  DriversStudentsErrorCallback(Showdriversstudents activity)
  {
    this.activity = activity;
  }

  public final void onErrorResponse(com.android.volley.VolleyError error)
  {
    Toast.makeText(activity,error.getMessage(),Toast.LENGTH_LONG).show();
  }
}
