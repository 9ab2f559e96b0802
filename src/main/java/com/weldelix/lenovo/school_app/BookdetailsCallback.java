package com.weldelix.lenovo.school_app;

final class BookdetailsCallback implements com.a.a.v<String>{
	private Bookdetails bookdetails;

	BookdetailsCallback(Bookdetails activity) {
		bookdetails = activity;
	}

	@Override
	public final void a(final String response) {
		bookdetails.updateView(response);
	}
}
