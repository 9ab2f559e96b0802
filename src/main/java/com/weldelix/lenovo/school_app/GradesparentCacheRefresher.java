package com.weldelix.lenovo.school_app;

/**
 * grades parent cache refresher
 */
final class GradesparentCacheRefresher implements com.android.volley.RequestQueue.RequestFinishedListener<String> {

    private com.android.volley.RequestQueue request;
    private String url;

    GradesparentCacheRefresher(Gradesparent activity, com.android.volley.RequestQueue request,
                               String url) {
        this.request = request;
        this.url = url;
    }

    @Override
    public void onRequestFinished(com.android.volley.Request<String> finishedRequest) {
        request.getCache().clear();
        request.getCache().remove(url);
        request.getCache().invalidate(url, true);
    }

}
