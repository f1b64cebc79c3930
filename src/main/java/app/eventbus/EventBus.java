package app.eventbus;

import android.os.Looper;

import core.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Delivers posted events to the registered subscribers' one-argument methods, found by name:
 * onEvent (posting thread), onEventMainThread (main thread), onEventBackgroundThread (one
 * background thread, in order) and onEventAsync (a pool thread each).
 */
public class EventBus {

    /**
     * volatile is required for the double-checked lock in getDefault. Without it, another thread
     * could see the reference before the constructor's writes are visible.
     */
    public static volatile EventBus defaultInstance;

    /**
     * Copy-on-write lets post iterate without the lock while register and unregister change the
     * list. Each post walks the list as it was when its loop began.
     */
    public final CopyOnWriteArrayList<SubscriberMethod> subscriptions = new CopyOnWriteArrayList<>();
    public final ExecutorService executorService = Executors.newCachedThreadPool();
    public final HandlerPoster mainThreadPoster = new HandlerPoster(this, Looper.getMainLooper(), 10);
    public final BackgroundPoster backgroundPoster = new BackgroundPoster(this);
    public final AsyncPoster asyncPoster = new AsyncPoster(this);

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Sticky events are never posted in this app, so the flag changes nothing; a higher priority
     * is called first.
     */
    public synchronized void register(Object subscriber, boolean sticky, int priority) {
        // getMethods returns public methods only, inherited ones included, so a non-public onEvent
        // is never found.
        for (Method method : subscriber.getClass().getMethods()) {
            int threadMode = SubscriberMethod.threadModeOf(method.getName());
            // Bridge methods are skipped so that one override with a narrowed parameter type is
            // not registered twice.
            if (threadMode < 0 || method.getParameterTypes().length != 1 || method.isBridge()
                    || Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            SubscriberMethod subscriberMethod = new SubscriberMethod(subscriber, method, threadMode, priority);
            int index = 0;
            // The new method goes after every entry of equal or higher priority, so equal
            // priorities keep registration order. Example: with priorities [5, 5, 0], a new 5 goes
            // in at index 2.
            while (index < subscriptions.size() && subscriptions.get(index).priority >= priority) {
                index++;
            }
            // There is no duplicate check. A subscriber registered twice gets each event twice.
            subscriptions.add(index, subscriberMethod);
        }
    }

    public synchronized void unregister(Object subscriber) {
        List<SubscriberMethod> removed = new ArrayList<>();
        for (SubscriberMethod subscriberMethod : subscriptions) {
            if (subscriberMethod.subscriber == subscriber) {
                // Posts already queued for it are dropped when they come up.
                subscriberMethod.active = false;
                removed.add(subscriberMethod);
            }
        }
        // Removing once after the loop copies the array once rather than once per method.
        subscriptions.removeAll(removed);
    }

    public void post(Object event) {
        // This decides whether MAIN and BACKGROUND methods can run inline on this thread.
        boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
        for (SubscriberMethod subscriberMethod : subscriptions) {
            // Supertype parameters also receive subclasses. A null event matches no method.
            if (!subscriberMethod.eventType.isInstance(event)) {
                continue;
            }
            switch (subscriberMethod.threadMode) {
                case SubscriberMethod.POSTING:
                    invokeSubscriber(subscriberMethod, event);
                    break;
                case SubscriberMethod.MAIN:
                    if (mainThread) {
                        invokeSubscriber(subscriberMethod, event);
                    } else {
                        mainThreadPoster.enqueue(subscriberMethod, event);
                    }
                    break;
                case SubscriberMethod.BACKGROUND:
                    if (mainThread) {
                        backgroundPoster.enqueue(subscriberMethod, event);
                    } else {
                        // Off the main thread, BACKGROUND methods run on the posting thread
                        // itself.
                        invokeSubscriber(subscriberMethod, event);
                    }
                    break;
                // Only ASYNC reaches here: threadModeOf yields 0 to 3, and register drops
                // negatives.
                default:
                    asyncPoster.enqueue(subscriberMethod, event);
            }
        }
    }

    /**
     * Called by the posters; the pending post goes back to the pool before the call.
     */
    public void invokeSubscriber(PendingPost pendingPost) {
        Object event = pendingPost.event;
        SubscriberMethod subscriberMethod = pendingPost.subscriberMethod;
        // The fields are read first because release nulls them and another thread may reuse the
        // instance.
        PendingPost.releasePendingPost(pendingPost);
        // This drops posts that were queued before unregister.
        if (subscriberMethod.active) {
            invokeSubscriber(subscriberMethod, event);
        }
    }

    /**
     * A subscriber's exception is logged and not thrown on, so the other subscribers and the
     * next posts are still delivered.
     */
    public void invokeSubscriber(SubscriberMethod subscriberMethod, Object event) {
        try {
            subscriberMethod.method.invoke(subscriberMethod.subscriber, event);
        } catch (InvocationTargetException e) {
            // The cause is the exception the subscriber method threw.
            Logger.logError(e.getCause());
        } catch (IllegalAccessException e) {
            throw new EventBusException("Could not invoke " + subscriberMethod.method.getName(), e);
        }
    }
}
