/*
 * Volley listener that, whenever a request finishes, empties the queue's whole cache and also
 * removes and fully expires the entry for the given URL, so the next request for it goes to the
 * network. The Gradesparent argument is not kept.
 */
package com.weldelix.lenovo.school_app;

/**
 * grades parent cache refresher
 */
final class GradesparentCacheRefresher implements com.android.volley.RequestQueue.RequestFinishedListener<String> {

    private com.android.volley.RequestQueue requestQueue;
    private String url;

    GradesparentCacheRefresher(Gradesparent activity, com.android.volley.RequestQueue requestQueue,
                               String url) {
        this.requestQueue = requestQueue;
        this.url = url;
    }

    @Override
    public void onRequestFinished(com.android.volley.Request<String> finishedRequest) {
        requestQueue.getCache().clear();
        requestQueue.getCache().remove(url);
        requestQueue.getCache().invalidate(url, true);
    }

}
