package com.weldelix.lenovo.school_app;

final class StaffResponseListener implements com.a.a.v {
    private EditProfileStaff staff;
    StaffResponseListener(EditProfileStaff staff) {
        this.staff = staff;
    }
    @Override
    public final void a(Object response) {
        staff.showProfileResponse((String) response);
    }
}
