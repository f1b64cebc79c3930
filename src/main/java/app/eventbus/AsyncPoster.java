/*
 * Runs each event delivery as its own task on the bus's executor. enqueue wraps the subscriber and
 * event in a pending post, queues it and submits this runnable once per post. Each run then polls
 * one post and delivers it.
 */
package app.eventbus;

/**
 * Posts events in background.
 */
public class AsyncPoster implements Runnable {

    public final PendingPostQueue queue;
    public final EventBus eventBus;

    public AsyncPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    public void enqueue(SubscriberMethod subscriber, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscriber, event);
        queue.offer(pendingPost);
        eventBus.executorService.execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = queue.poll();
        if(pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventBus.invokeSubscriber(pendingPost);
    }

}
