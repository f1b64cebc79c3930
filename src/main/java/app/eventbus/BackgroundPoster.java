/*
 * Delivers queued events one after another, with at most one task on the executor at a time.
 * enqueue adds a pending post and starts the runnable only when executorRunning is false. run
 * drains the queue and waits up to one second for new posts before stopping. Both sides lock on
 * this instance, so a post added during shutdown is either picked up by run or starts a new task.
 */
package app.eventbus;

import android.util.Log;

/**
 * Posts events in background.
 */
public final class BackgroundPoster implements Runnable {

    public final PendingPostQueue queue;
    public final EventBus eventBus;

    public volatile boolean executorRunning;

    public BackgroundPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    public void enqueue(SubscriberMethod subscriber, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscriber, event);
        synchronized (this) {
            queue.offer(pendingPost);
            if (!executorRunning) {
                executorRunning = true;
                eventBus.executorService.execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            try {
                while (true) {
                    // Waiting up to 1000 ms lets posts that arrive a little apart reuse the task
                    // already running instead of starting a new one.
                    PendingPost pendingPost = queue.poll(1000);
                    if (pendingPost == null) {
                        synchronized (this) {
                            // Check again, this time in synchronized
                            pendingPost = queue.poll();
                            if (pendingPost == null) {
                                executorRunning = false;
                                return;
                            }
                        }
                    }
                    eventBus.invokeSubscriber(pendingPost);
                }
            } catch (InterruptedException e) {
                Log.w("Event", Thread.currentThread().getName() + " was interruppted", e);
            }
        } finally {
            // Clearing the flag here also covers an interrupt or an exception from a subscriber,
            // so the next enqueue starts a new task.
            executorRunning = false;
        }
    }

}
