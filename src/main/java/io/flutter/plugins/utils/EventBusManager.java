/*
 * A lazily created singleton that forwards register, unregister, post and sticky post to
 * EventBus's default bus, so every caller shares that one bus.
 */
package io.flutter.plugins.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * One place for the app's EventBus calls, over EventBus's default bus.
 */
public class EventBusManager {

    private static EventBusManager manager;

    /**
     * Created on first call with no locking; the object holds no state, so any instance reaches
     * the same default bus.
     */
    public static EventBusManager getInstance() {
        if (manager == null) {
            manager = new EventBusManager();
        }
        return manager;
    }

    /**
     * EventBus throws on a second registration of the same subscriber, so that is skipped.
     */
    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Kept as the last event of its type and delivered again to each later sticky subscriber.
     */
    public void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
