package app.eventbus;

/**
 * First-in first-out list of pending posts, linked through PendingPost.next.
 */
public final class PendingPostQueue {
    public PendingPost head;
    public PendingPost tail;

    /**
     * The post's next must be null, as obtain leaves it. Otherwise its chain would be appended
     * too.
     */
    public synchronized void offer(PendingPost pendingPost) {
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else {
            head = tail = pendingPost;
        }
        // Wakes a thread waiting in poll(int).
        notifyAll();
    }

    public synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return pendingPost;
    }

    /**
     * Waits up to maxMillisToWait for a post when the queue is empty.
     */
    public synchronized PendingPost poll(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            // Waits only once, so the result can still be null. wait(0) waits with no limit.
            wait(maxMillisToWait);
        }
        return poll();
    }
}
