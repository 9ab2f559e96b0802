package com.weldelix.lenovo.school_app;

/**
 * grades cache refresher
 */
final class GradesCacheRefresher implements com.a.a.s {

    private com.a.a.r request;
    private String url;

    GradesCacheRefresher(Grades activity, com.a.a.r request, String url) {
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
