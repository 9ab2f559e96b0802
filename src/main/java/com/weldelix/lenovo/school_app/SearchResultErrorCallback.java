/*
 * Volley error listener for the search request. It hides the AppVariables progress indicator and
 * then shows the error message in a long toast on SearchResult.
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class SearchResultErrorCallback implements  com.android.volley.Response.ErrorListener
{
  private SearchResult searchResult;

  SearchResultErrorCallback(SearchResult searchResult)
  {
    this.searchResult = searchResult;
  }

  public final void onErrorResponse(com.android.volley.VolleyError evolleyerror)
  {
    ((AppVariables)searchResult.getApplication()).dismissProgress();

    Toast.makeText(searchResult,evolleyerror.getMessage(),Toast.LENGTH_LONG).show();
  }
}
