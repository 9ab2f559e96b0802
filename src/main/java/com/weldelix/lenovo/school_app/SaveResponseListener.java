package com.weldelix.lenovo.school_app;

final class SaveResponseListener implements com.a.a.v {
    private DisplayAdmin admin;

    SaveResponseListener(DisplayAdmin ma) {
        this.admin = ma;
    }

    @Override
    public final void a(Object obj) {
        // Hands the raw response string to DisplayAdmin.saveResponse unchanged.
        DisplayAdmin.saveResponse(this.admin, (String) obj);
    }
}
