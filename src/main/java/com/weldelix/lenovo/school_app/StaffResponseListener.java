/*
 * Volley success callback that passes the raw response string, unparsed, to
 * EditProfileStaff.showProfile with the staff screen it holds.
 */
package com.weldelix.lenovo.school_app;

final class StaffResponseListener implements com.android.volley.Response.Listener<String> {
    private EditProfileStaff staff;
    StaffResponseListener(EditProfileStaff staff) {
        this.staff = staff;
    }
    @Override
    public final void onResponse(String response) {
        EditProfileStaff.showProfile(staff, response);
    }
}
