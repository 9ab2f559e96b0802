package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class SearchResultErrorCallback implements  com.a.a.u
{
  private SearchResult searchResult;

  SearchResultErrorCallback(SearchResult searchResult)
  {
    this.searchResult = searchResult;
  }

  public final void a(com.a.a.aa evolleyerror)
  {

    // Shows the request error's message as a long toast.
    Toast.makeText(searchResult,evolleyerror.getMessage(),Toast.LENGTH_LONG).show();
  }
}
