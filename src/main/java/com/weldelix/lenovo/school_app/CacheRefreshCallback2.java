package com.weldelix.lenovo.school_app;

final class CacheRefreshCallback2
        implements com.a.a.s
{
    CacheRefreshCallback2(Oldgrades oldgrades, com.a.a.r paramr, String paramString)
    {
        this.cache = paramr;
        this.cacheKey = paramString;
    }

    private com.a.a.r cache;
    private String cacheKey;
    /**
     * The three calls on cache.b() run in this fixed order. The last two use the key given at
     * construction.
     */
    @Override public final void a()
    {
        this.cache.b().b();

        this.cache.b().b(this.cacheKey);
        this.cache.b().a(this.cacheKey, true);
    }
}
