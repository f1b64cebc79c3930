/*
 * Describes one subscriber's handler method. The event type is read from the method's first
 * parameter, and threadModeOf maps the four handler names to the mode constants that EventBus.post
 * switches on.
 */
package app.eventbus;

import java.lang.reflect.Method;

/**
 * One subscriber method, its event type and the thread it wants the event on.
 */
public final class SubscriberMethod {
    public static final int POSTING = 0;
    public static final int MAIN = 1;
    public static final int BACKGROUND = 2;
    public static final int ASYNC = 3;

    public final Object subscriber;
    public final Method method;
    public final Class<?> eventType;
    public final int threadMode;
    public final int priority;
    /**
     * Volatile because unregister clears it on one thread while poster threads read it before each
     * queued delivery.
     */
    public volatile boolean active = true;

    public SubscriberMethod(Object subscriber, Method method, int threadMode, int priority) {
        this.subscriber = subscriber;
        this.method = method;
        this.eventType = method.getParameterTypes()[0];
        this.threadMode = threadMode;
        this.priority = priority;
    }

    /**
     * -1 for a method name that is not a subscriber method.
     */
    public static int threadModeOf(String methodName) {
        switch (methodName) {
            case "onEvent":
                return POSTING;
            case "onEventMainThread":
                return MAIN;
            case "onEventBackgroundThread":
                return BACKGROUND;
            case "onEventAsync":
                return ASYNC;
            default:
                // Any other name gets -1, which register skips.
                return -1;
        }
    }
}
