// Stand-in of the host client for running and testing the plugin; not the real client.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class EventBus {
    private static final Logger LOG = LoggerFactory.getLogger(EventBus.class);

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    private record Subscriber(Object target, Method method) {
    }

    /** Subscribes each {@link Subscribe} method of the object and of its superclasses. */
    public void register(Object target) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                // Methods with another parameter count are skipped silently, while RuneLite's bus
                // rejects them.
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1) {
                    method.setAccessible(true);
                    subscribers.add(new Subscriber(target, method));
                }
            }
        }
    }

    public void unregister(Object target) {
        subscribers.removeIf(subscriber -> subscriber.target() == target);
    }

    public void post(Object event) {
        for (Subscriber subscriber : subscribers) {
            // Matches by isInstance, so subclass events also reach supertype subscribers, while
            // RuneLite's bus dispatches on the exact event class.
            if (!subscriber.method().getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                subscriber.method().invoke(subscriber.target(), event);
            } catch (InvocationTargetException e) {
                LOG.warn("Exception in subscriber {} for {}: {}", subscriber.method().getName(),
                        event.getClass().getSimpleName(), e.getCause().toString());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
