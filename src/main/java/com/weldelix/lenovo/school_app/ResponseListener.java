/*
 * Takes a successful Volley string reply, hides the owner's progress indicator and passes the text
 * to showDriverCar.
 */
package com.weldelix.lenovo.school_app;

final class ResponseListener implements com.android.volley.Response.Listener<String> {
    private Showdriversstudents owner;

    ResponseListener(Showdriversstudents owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(String value) {
        this.owner.hideProgress();
        this.owner.showDriverCar(value);
    }
}
