/*
 * Opens the student-name suggestion list, nameField, of SocialNetworkParentsActivity on click,
 * showing the entries without the user having to type first.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;

final class SecondDropdownListener implements View.OnClickListener {
    private SocialNetworkParentsActivity activity;

    SecondDropdownListener(SocialNetworkParentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.nameField.showDropDown();
    }
}
