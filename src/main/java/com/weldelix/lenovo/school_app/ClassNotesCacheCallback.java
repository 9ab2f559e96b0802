package com.weldelix.lenovo.school_app;

final class ClassNotesCacheCallback implements com.android.volley.RequestQueue.RequestFinishedListener<String>
{
    private com.android.volley.RequestQueue client;
    private String topic;

    ClassNotesCacheCallback(Classnotes activity, com.android.volley.RequestQueue client, String topic)
    {
        this.client=client;
        this.topic=topic;
    }

    @Override
    public final void onRequestFinished(com.android.volley.Request<String> finishedRequest)
    {
        client.getCache().clear();
        client.getCache().remove(topic);
        client.getCache().invalidate(topic, true);
    }
}
