package com.weldelix.lenovo.school_app;

final class ClassNotesCacheCallback implements com.android.volley.RequestQueue.RequestFinishedListener<String>
{
    private com.android.volley.RequestQueue client;
    private String key;

    ClassNotesCacheCallback(Classnotes activity, com.android.volley.RequestQueue client, String key)
    {
        this.client=client;
        this.key=key;
    }

    @Override
    public final void onRequestFinished(com.android.volley.Request<String> finishedRequest)
    {
        client.getCache().clear();
        client.getCache().remove(key);
        client.getCache().invalidate(key, true);
    }
}
