/*
 * Opens the class-name suggestion list of SocialNetworkParentsActivity on click, showing its
 * entries without the user having to type first.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;

final class DropdownOpenListener implements View.OnClickListener {
    private SocialNetworkParentsActivity activity;

    DropdownOpenListener(SocialNetworkParentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.classNameField.showDropDown();
    }
}
