/*
 * Builds the whole Google Maps info window for a marker in Showdriversstudents. The window is a
 * vertical layout that puts the marker title, in bold black centred text, above its snippet in
 * grey.
 */
package com.weldelix.lenovo.school_app;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MarkerInfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {
  private Showdriversstudents activity;

  MarkerInfoWindowAdapter(Showdriversstudents activity) {
    this.activity = activity;
  }

  @Override
  public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
    LinearLayout info = new LinearLayout(activity);
    info.setOrientation(LinearLayout.VERTICAL);

    TextView title = new TextView(activity);
    title.setTextColor(Color.BLACK);
    title.setGravity(Gravity.CENTER);
    title.setTypeface(null, Typeface.BOLD);
    title.setText(marker.getTitle());

    TextView snippet = new TextView(activity);
    snippet.setTextColor(Color.GRAY);
    snippet.setText(marker.getSnippet());

    info.addView(title);
    info.addView(snippet);

    return info;
  }

  @Override
  public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
    // The map asks for contents only when getInfoWindow returns null, and that method always
    // returns a view.
    return null;
  }
}
