package com.weldelix.lenovo.school_app;

import com.google.android.gms.f.c;
import com.google.android.gms.f.g;
import com.google.firebase.iid.b;

final class TokenCompleteListener implements c {

    private LoginActivity activity;
    private String action;

    TokenCompleteListener(LoginActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void a(g task) {
        if (!task.b()) return;

        activity.token = ((b) task.d()).a();
        activity.prefsEditor.putString("token", activity.token.toString());
        activity.prefsEditor.apply();

        if (action.equals("teacher") || action.equals("parent") || action.equals("driver") || action.equals("manager")) {
            if (((AppVariables) activity.getApplication()).isNetworkAvailable()) {
                activity.deleteOldToken();
            } else {
                ((AppVariables) activity.getApplication()).showConnectionError(activity);
                activity.dismissProgress();
            }
        }
    }
}
