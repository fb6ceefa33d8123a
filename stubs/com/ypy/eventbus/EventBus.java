/*
 * Stand-in for com.ypy.eventbus.EventBus (an event bus library not on Maven Central). It hands
 * every call on to de.greenrobot:eventbus 2.4.0, which uses the same subscriber convention
 * (public void onEvent / onEventMainThread / onEventBackgroundThread / onEventAsync(Event)).
 */
package com.ypy.eventbus;

public class EventBus {
    private static final EventBus defaultInstance = new EventBus(de.greenrobot.event.EventBus.getDefault());

    private final de.greenrobot.event.EventBus bus;

    private EventBus(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    public static EventBus getDefault() {
        return defaultInstance;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
