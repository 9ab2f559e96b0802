/*
 * Removes the tapped entry from the owner's classList by its position and installs a fresh
 * ArrayAdapter over the shortened list, so the classesInput drop-down shows the removal. The click
 * position indexes classList directly.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

final class ItemRemoveListener implements AdapterView.OnItemClickListener {
    private thisweakrl owner;

    ItemRemoveListener(final thisweakrl owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        // Remove the selected item from the class list
        owner.classList.remove(position);
        //refresh data
        final ArrayAdapter adapter = new ArrayAdapter(owner, android.R.layout.simple_spinner_item, owner.classList);
        owner.classesInput.setAdapter(adapter);

    }
}
