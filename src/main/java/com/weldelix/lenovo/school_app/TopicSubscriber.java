package com.weldelix.lenovo.school_app;

final class TopicSubscriber implements com.a.a.s
{
    private com.a.a.r client;
    private String topic;

    TopicSubscriber(Classnotes activity, com.a.a.r client, String topic)
    {
        this.client=client;
        this.topic=topic;
    }

    @Override
    public final void a()
    {
        client.b().b();
        client.b().b(topic);
        client.b().a(topic, true);
    }
}
