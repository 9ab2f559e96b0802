package com.weldelix.lenovo.school_app;

final class SearchRequestCallback  implements com.a.a.s
{
  private com.a.a.r request;
  private String key;

  /**
   * The searchResult argument is not kept; only the request and key are stored.
   */
  SearchRequestCallback(SearchResult searchResult, com.a.a.r request, String key)
  {
    this.request = request;
    this.key = key;
  }

  public final void a()
  {
    request.b().b();
    request.b().b(key);
    request.b().a(key, true);
  }
}
