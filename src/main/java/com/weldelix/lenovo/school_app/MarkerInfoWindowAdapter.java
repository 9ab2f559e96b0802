package com.weldelix.lenovo.school_app;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a marker popup with a bold, centered black title above gray snippet text, both read from
 * the marker.
 */
final class MarkerInfoWindowAdapter implements com.google.android.gms.maps.d {
  private Showdriversstudents activity;

  MarkerInfoWindowAdapter(Showdriversstudents activity) {
    this.activity = activity;
  }

  @Override
  public View a(com.google.android.gms.maps.model.g marker) {
    // A new view is built on every call, so nothing is shared between markers.
    LinearLayout info = new LinearLayout(activity);
    info.setOrientation(LinearLayout.VERTICAL);

    TextView title = new TextView(activity);
    title.setTextColor(Color.BLACK);
    title.setGravity(Gravity.CENTER);
    title.setTypeface(null, Typeface.BOLD);
    title.setText(marker.c());

    TextView snippet = new TextView(activity);
    snippet.setTextColor(Color.GRAY);
    snippet.setText(marker.d());

    info.addView(title);
    info.addView(snippet);

    return info;
  }
}
