package com.weldelix.lenovo.school_app;

final class ResponseListener implements com.a.a.v {
    private Showdriversstudents owner;

    ResponseListener(Showdriversstudents owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Object value) {
        String response = (String) value;
        this.owner.dismissProgress();
        this.owner.showResponse(response);
    }
}
