/*
 * Delivers queued events on the thread of the given looper through handler messages. enqueue
 * queues a pending post and sends a message only while handlerActive is false, so repeated
 * enqueues during a pending drain send nothing more. handleMessage drains the queue on that thread
 * and clears the flag under the same lock once the queue is empty. A drain that runs too long
 * hands the rest of the queue to a new message.
 */
package app.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Posts events on the thread of the given looper.
 */
public final class HandlerPoster extends Handler {

    public final PendingPostQueue queue;
    public final int maxMillisInLoop;
    public final EventBus eventBus;

    public boolean handlerActive;

    public HandlerPoster(EventBus eventBus, Looper looper, int maxMillisInLoop) {
        super(looper);
        this.eventBus = eventBus;
        this.maxMillisInLoop = maxMillisInLoop;
        queue = new PendingPostQueue();
    }

    public void enqueue(SubscriberMethod subscriber, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscriber, event);
        synchronized (this) {
            queue.offer(pendingPost);
            if (!handlerActive) {
                handlerActive = true;
                if (!sendMessage(obtainMessage())) {
                    throw new EventBusException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long timeInMethod = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = queue.poll();
                if (pendingPost == null) {
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                eventBus.invokeSubscriber(pendingPost);
                // Elapsed time since this drain began. Once it reaches maxMillisInLoop, for
                // example 10 ms with maxMillisInLoop at 10, the loop sends a fresh message and
                // returns so other messages on the looper can run, and the remaining posts wait
                // for that message.
                long timeInMethodNow = SystemClock.uptimeMillis() - timeInMethod;
                if (timeInMethodNow >= maxMillisInLoop) {
                    if (!sendMessage(obtainMessage())) {
                        throw new EventBusException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // handlerActive stays true only when a follow-up message was sent. An exception thrown
            // by a subscriber clears it, so a later enqueue can start a new drain.
            handlerActive = rescheduled;
        }
    }

}
