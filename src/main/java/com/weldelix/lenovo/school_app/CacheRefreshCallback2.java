package com.weldelix.lenovo.school_app;

final class CacheRefreshCallback2
        implements com.android.volley.RequestQueue.RequestFinishedListener<String>
{
    CacheRefreshCallback2(Oldgrades oldgrades, com.android.volley.RequestQueue requestQueue, String cacheKey)
    {
        this.requestQueue = requestQueue;
        this.cacheKey = cacheKey;
    }

    private com.android.volley.RequestQueue requestQueue;
    private String cacheKey;
    /**
     * The three calls on requestQueue.getCache() run in this fixed order. The last two use the key given at
     * construction.
     */
    @Override public final void onRequestFinished(com.android.volley.Request<String> finishedRequest)
    {
        this.requestQueue.getCache().clear();

        this.requestQueue.getCache().remove(this.cacheKey);
        this.requestQueue.getCache().invalidate(this.cacheKey, true);
    }
}
