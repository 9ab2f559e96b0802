/*
 * Handles completion of a Firebase instance-ID token request. The token is stored on the activity
 * and in its preferences. For the four account-type actions it is then sent to the server if a
 * network is available.
 */
package com.weldelix.lenovo.school_app;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

final class TokenCompleteListener implements OnCompleteListener {

    private LoginActivity activity;
    private String action;

    TokenCompleteListener(LoginActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onComplete(Task task) {
        // A failed task leaves the activity's token and the stored preference unchanged.
        if (!task.isSuccessful()) return;

        activity.token = ((InstanceIdResult) task.getResult()).getToken();
        activity.prefsEditor.putString("token", activity.token.toString());
        activity.prefsEditor.apply();

        // Any other action value only stores the token locally.
        if (action.equals("teacher") || action.equals("parent") || action.equals("driver") || action.equals("manager")) {
            if (((AppVariables) activity.getApplication()).isNetworkAvailable()) {
                activity.saveToken();
            } else {
                ((AppVariables) activity.getApplication()).showConnectionError(activity);
                // When offline, the progress indicator is dismissed here, because saveToken does
                // not run.
                activity.dismissProgress();
            }
        }
    }
}
