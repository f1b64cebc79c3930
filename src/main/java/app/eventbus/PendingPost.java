/*
 * Recycles the holders that carry one event to one subscriber method through a queue: obtain
 * reuses a pooled instance or allocates a new one, and releasePendingPost clears it and returns it
 * to the shared pool. Callers must read event and subscriberMethod before releasing, since release
 * nulls both.
 */
package app.eventbus;

import java.util.ArrayList;
import java.util.List;

/**
 * A queued delivery; instances are pooled to spare allocations.
 */
public final class PendingPost {
    /**
     * Shared by every thread, so each access locks on the list itself; releasePendingPost stops
     * adding once it holds 10000.
     */
    public static final List<PendingPost> pendingPostPool = new ArrayList<>();

    public Object event;
    public SubscriberMethod subscriberMethod;
    public PendingPost next;

    public PendingPost(Object event, SubscriberMethod subscriberMethod) {
        this.event = event;
        this.subscriberMethod = subscriberMethod;
    }

    public static PendingPost obtain(SubscriberMethod subscriberMethod, Object event) {
        synchronized (pendingPostPool) {
            int size = pendingPostPool.size();
            if (size > 0) {
                // Taking from the end shifts no elements.
                PendingPost pendingPost = pendingPostPool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscriberMethod = subscriberMethod;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        return new PendingPost(event, subscriberMethod);
    }

    public static void releasePendingPost(PendingPost pendingPost) {
        // Cleared so a pooled holder keeps no event or subscriber alive.
        pendingPost.event = null;
        pendingPost.subscriberMethod = null;
        pendingPost.next = null;
        synchronized (pendingPostPool) {
            // Don't let the pool grow indefinitely
            if (pendingPostPool.size() < 10000) {
                pendingPostPool.add(pendingPost);
            }
        }
    }
}
