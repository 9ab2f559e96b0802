package com.weldelix.lenovo.school_app;

final class CacheRefreshCallback2
        implements com.android.volley.RequestQueue.RequestFinishedListener<String>
{
    CacheRefreshCallback2(Oldgrades oldgrades, com.android.volley.RequestQueue paramr, String paramString)
    {
        this.cache = paramr;
        this.cacheKey = paramString;
    }

    private com.android.volley.RequestQueue cache;
    private String cacheKey;
    /**
     * The three calls on cache.getCache() run in this fixed order. The last two use the key given at
     * construction.
     */
    @Override public final void onRequestFinished(com.android.volley.Request<String> finishedRequest)
    {
        this.cache.getCache().clear();

        this.cache.getCache().remove(this.cacheKey);
        this.cache.getCache().invalidate(this.cacheKey, true);
    }
}
