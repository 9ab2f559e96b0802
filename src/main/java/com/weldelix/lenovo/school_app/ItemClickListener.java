/*
 * When an entry of SocialNetworkParentsActivity's list is picked, requests the student names
 * through loadClassNames with "stname", or shows the application's connection error if the network
 * is down.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    private SocialNetworkParentsActivity activity;

    ItemClickListener(SocialNetworkParentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (((AppVariables) this.activity.getApplication()).isNetworkAvailable()) {
            this.activity.loadClassNames("stname");
        } else {
            ((AppVariables) this.activity.getApplication()).showConnectionError(this.activity);
        }
    }
}
