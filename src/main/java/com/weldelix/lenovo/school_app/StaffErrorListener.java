/*
 * Volley error callback for the staff editor that shows the error's message in a long toast; a
 * null message is shown as the text "null".
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class StaffErrorListener implements com.android.volley.Response.ErrorListener {
    private EditProfileStaff staff;

    StaffErrorListener(EditProfileStaff staff) {
        this.staff = staff;
    }
    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        String errorMessage = String.valueOf(error.getMessage());
        Toast.makeText(staff,errorMessage,Toast.LENGTH_LONG).show();
    }
}
