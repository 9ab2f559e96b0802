/*
 * Volley string listener that hands each successful response body straight to the Bookdetails
 * activity's showBookDetails method.
 */
package com.weldelix.lenovo.school_app;

final class BookdetailsCallback implements com.android.volley.Response.Listener<String>{
	private Bookdetails bookdetails;

	BookdetailsCallback(Bookdetails activity) {
		bookdetails = activity;
	}

	@Override
	public final void onResponse(final String response) {
		bookdetails.showBookDetails(response);
	}
}
