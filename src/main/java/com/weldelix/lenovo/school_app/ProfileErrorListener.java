/*
 * Volley error callback for the profile editor that shows the error's message in a long toast.
 * String.valueOf turns a null message into the text "null".
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class ProfileErrorListener implements com.android.volley.Response.ErrorListener {
    private EditProfileActivity activity;

    ProfileErrorListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        String errorMessage = String.valueOf(error.getMessage());
        Toast.makeText(activity,errorMessage,Toast.LENGTH_LONG).show();
    }
}
