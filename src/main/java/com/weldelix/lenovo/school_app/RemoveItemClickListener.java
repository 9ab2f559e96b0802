/*
 * Removes the tapped entry from the activity's class list and sets a new dropdown adapter built
 * over that same list, so the suggestions reflect the removal.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

final class RemoveItemClickListener implements AdapterView.OnItemClickListener {

    private ManagerBroadcastActivity activity;

    RemoveItemClickListener(ManagerBroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.classList.remove(position);
        ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, activity.classList);
        activity.classesInput.setAdapter(aAdapter);
    }
}
