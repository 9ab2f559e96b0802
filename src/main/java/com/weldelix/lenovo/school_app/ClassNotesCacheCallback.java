/*
 * Runs when a Volley request of the class-notes screen finishes and empties that queue's response
 * cache, so later requests for the notes cannot be answered from a stored reply.
 */
package com.weldelix.lenovo.school_app;

final class ClassNotesCacheCallback implements com.android.volley.RequestQueue.RequestFinishedListener<String>
{
    private com.android.volley.RequestQueue requestQueue;
    private String key;

    ClassNotesCacheCallback(Classnotes activity, com.android.volley.RequestQueue requestQueue, String key)
    {
        this.requestQueue=requestQueue;
        this.key=key;
    }

    @Override
    public final void onRequestFinished(com.android.volley.Request<String> finishedRequest)
    {
        requestQueue.getCache().clear();
        requestQueue.getCache().remove(key);
        requestQueue.getCache().invalidate(key, true);
    }
}
