/*
 * Delivers posted objects to registered subscribers. register() scans the subscriber's class for
 * one-argument, non-static @Subscribe methods, and post() queues a main-thread call for each
 * method whose parameter type accepts the event. Delivery always goes through a main-looper
 * Handler, even when posting from the main thread. The subscriber map is guarded by the instance
 * lock, and each queued call checks again that its subscriber is still registered.
 */
package com.selnevik.firemall.utils.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件总线：post 的事件在主线程交给已注册对象中参数类型匹配的 @Subscribe 方法
 */
public class EventBus {

    private static volatile EventBus defaultInstance;

    /**
     * Keyed by the subscriber object itself, so HashMap equality applies; registering an equal
     * object a second time is ignored.
     */
    private final Map<Object, List<Method>> subscribers = new HashMap<>();
    /**
     * Per-class method lists. They are filled only from register(), which holds the lock.
     */
    private final Map<Class<?>, List<Method>> methodCache = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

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

    public synchronized void register(Object subscriber) {
        if (!subscribers.containsKey(subscriber)) {
            subscribers.put(subscriber, findMethods(subscriber.getClass()));
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        List<Object> targets;
        synchronized (this) {
            // Copying the keys lets post() iterate without holding the lock, so subscribers may
            // register or unregister meanwhile. A subscriber removed in between yields null below
            // and is skipped.
            targets = new ArrayList<>(subscribers.keySet());
        }
        for (final Object subscriber : targets) {
            List<Method> methods;
            synchronized (this) {
                methods = subscribers.get(subscriber);
            }
            if (methods == null) {
                continue;
            }
            for (final Method method : methods) {
                // isInstance also matches supertypes, so an Integer event reaches a method taking
                // Number or Object.
                if (method.getParameterTypes()[0].isInstance(event)) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(subscriber, method, event);
                        }
                    });
                }
            }
        }
    }

    private void invoke(Object subscriber, Method method, Object event) {
        // A subscriber unregistered after post() queued this call receives nothing.
        if (!isRegistered(subscriber)) {
            return;
        }
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            // Exceptions thrown by the subscriber method are rethrown on the main thread; runtime
            // exceptions are unwrapped.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    private List<Method> findMethods(Class<?> clazz) {
        List<Method> methods = methodCache.get(clazz);
        if (methods != null) {
            return methods;
        }
        methods = new ArrayList<>();
        // Walks up the superclass chain and stops at the first java. or android. class, so
        // inherited @Subscribe methods count too.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("android.")) {
                break;
            }
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes().length == 1
                        && !Modifier.isStatic(m.getModifiers())) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        methodCache.put(clazz, methods);
        return methods;
    }
}
