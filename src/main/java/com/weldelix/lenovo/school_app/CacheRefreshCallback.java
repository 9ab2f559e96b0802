/*
 * After each Volley request finishes, wipes the shared queue's whole response cache, then also
 * removes and invalidates the key given at construction, so the next read of that key goes to the
 * network.
 */
package com.weldelix.lenovo.school_app;

final class CacheRefreshCallback implements com.android.volley.RequestQueue.RequestFinishedListener<String> {

    private String key;
    private com.android.volley.RequestQueue requestQueue;

    CacheRefreshCallback(Oldcalandernotes oldcalandernotes, com.android.volley.RequestQueue requestQueue, String oldCalendarKey) {
        this.requestQueue = requestQueue;
        key = oldCalendarKey;
    }

    @Override
    public final void onRequestFinished(com.android.volley.Request<String> finishedRequest) {
        requestQueue.getCache().clear();
        requestQueue.getCache().remove(key);
        requestQueue.getCache().invalidate(key, true);
    }
}
