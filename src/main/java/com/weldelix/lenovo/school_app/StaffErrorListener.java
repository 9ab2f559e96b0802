package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class StaffErrorListener implements com.a.a.u {
    private EditProfileStaff staff;

    StaffErrorListener(EditProfileStaff staff) {
        this.staff = staff;
    }
    @Override
    public final void a(com.a.a.aa error) {
        String errorMessage = error.getMessage().toString();
        Toast.makeText(staff,errorMessage,Toast.LENGTH_LONG).show();
    }
}
