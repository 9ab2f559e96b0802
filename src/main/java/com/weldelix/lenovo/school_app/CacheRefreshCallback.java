package com.weldelix.lenovo.school_app;

final class CacheRefreshCallback implements com.android.volley.RequestQueue.RequestFinishedListener<String> {

    private String key;
    private com.android.volley.RequestQueue cache;

    CacheRefreshCallback(Oldcalandernotes oldcalandernotes, com.android.volley.RequestQueue cache, String oldCalendarKey) {
        this.cache = cache;
        key = oldCalendarKey;
    }

    @Override
    public final void onRequestFinished(com.android.volley.Request<String> finishedRequest) {
        cache.getCache().clear();
        cache.getCache().remove(key);
        cache.getCache().invalidate(key, true);
    }
}
