package com.weldelix.lenovo.school_app;

final class SearchRequestCallback  implements com.android.volley.RequestQueue.RequestFinishedListener<String>
{
  private com.android.volley.RequestQueue requestQueue;
  private String key;

  /**
   * The searchResult argument is not kept; only the request queue and key are stored.
   */
  SearchRequestCallback(SearchResult searchResult, com.android.volley.RequestQueue requestQueue, String key)
  {
    this.requestQueue = requestQueue;
    this.key = key;
  }

  public final void onRequestFinished(com.android.volley.Request<String> finishedRequest)
  {
    requestQueue.getCache().clear();
    requestQueue.getCache().remove(key);
    requestQueue.getCache().invalidate(key, true);
  }
}
