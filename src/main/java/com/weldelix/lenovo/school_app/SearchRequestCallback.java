package com.weldelix.lenovo.school_app;

final class SearchRequestCallback  implements com.android.volley.RequestQueue.RequestFinishedListener<String>
{
  private com.android.volley.RequestQueue request;
  private String key;

  /**
   * The searchResult argument is not kept; only the request and key are stored.
   */
  SearchRequestCallback(SearchResult searchResult, com.android.volley.RequestQueue request, String key)
  {
    this.request = request;
    this.key = key;
  }

  public final void onRequestFinished(com.android.volley.Request<String> finishedRequest)
  {
    request.getCache().clear();
    request.getCache().remove(key);
    request.getCache().invalidate(key, true);
  }
}
