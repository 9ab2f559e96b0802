/*
 * Item click handler for the ReadingLogstatus classes list. It removes the tapped entry from
 * selectedClasses and sets a fresh ArrayAdapter over that list on classesField.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

final class RemoveItemClickListener2 implements android.widget.AdapterView.OnItemClickListener
{
    private ReadingLogstatus activity;

    RemoveItemClickListener2(ReadingLogstatus activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // remove with the item object takes out a single matching entry, so a duplicate class
        // stays listed once.
        activity.selectedClasses.remove(adapterview.getItemAtPosition(i));
        ArrayAdapter arrayadapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.selectedClasses);
        activity.classesField.setAdapter(arrayadapter);
    }
}
