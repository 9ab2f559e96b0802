/*
 * Dialog button handler that closes the task's activity and opens TeacherActivity; finish only
 * marks the activity to close, so the startActivity call after it still runs.
 */
package com.weldelix.lenovo.school_app;

import android.content.DialogInterface;
import android.content.Intent;

final class NavigateToTeacherListener implements DialogInterface.OnClickListener {
    private ThisWeakTask owner;

    NavigateToTeacherListener(final ThisWeakTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int i) {
        final Intent intent = new Intent(owner.activity, TeacherActivity.class);
        owner.activity.finish();
        owner.activity.startActivity(intent);
    }
}
