package com.weldelix.lenovo.school_app;

final class CacheRefreshCallback implements com.a.a.s {

    private String key;
    private com.a.a.r cache;

    CacheRefreshCallback(Oldcalandernotes oldcalandernotes, com.a.a.r cache, String oldCalendarKey) {
        this.cache = cache;
        key = oldCalendarKey;
    }

    @Override
    public final void a() {
        cache.b().b();
        cache.b().b(key);
        cache.b().a(key, true);
    }
}
