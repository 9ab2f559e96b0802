/*
 * Removes a tapped class from the calendar-notes screen's class list, then rebuilds the list
 * view's adapter from the shortened list.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

final class RemoveItemListener implements AdapterView.OnItemClickListener {
    private Addcalandernotes activity;

    RemoveItemListener(Addcalandernotes activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.activity.classList.remove(parent.getItemAtPosition(position));
        // A new adapter is created on each tap so the view shows the list as it is after the
        // removal.
        ArrayAdapter adapter = new ArrayAdapter(this.activity, android.R.layout.simple_spinner_item,this.activity.classList);
        this.activity.classesView.setAdapter(adapter);
    }
}
