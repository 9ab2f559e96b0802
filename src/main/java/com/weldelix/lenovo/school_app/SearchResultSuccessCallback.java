/*
 * Volley success listener that hides the AppVariables progress indicator, then hands the raw
 * response to SearchResult.showResults.
 */
package com.weldelix.lenovo.school_app;

final class SearchResultSuccessCallback implements  com.android.volley.Response.Listener<String>
{
  private SearchResult searchResult;

  SearchResultSuccessCallback(SearchResult searchResult)
  {
    this.searchResult = searchResult;
  }

  public final void onResponse(String response)
  {
    ((AppVariables)searchResult.getApplication()).dismissProgress();
    searchResult.showResults(response);
  }
}
