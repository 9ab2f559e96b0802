package com.weldelix.lenovo.school_app;

/**
 * grades parent cache refresher
 */
final class GradesparentCacheRefresher implements com.a.a.s {

    private com.a.a.r request;
    private String url;

    GradesparentCacheRefresher(Gradesparent activity, com.a.a.r request,
                               String url) {
        this.request = request;
        this.url = url;
    }

    @Override
    public void a() {
        request.b().b();
        request.b().b(url);
        request.b().a(url, true);
    }

}
