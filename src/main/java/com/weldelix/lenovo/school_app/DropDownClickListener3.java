/*
 * On click, opens the drop-down list of the owner's classesInput field, so the choices show
 * without typing.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;

final class DropDownClickListener3 implements View.OnClickListener {
    private thisweakrl owner;

    DropDownClickListener3(final thisweakrl owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        owner.classesInput.showDropDown();
    }
}
