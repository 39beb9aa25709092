// Stand-in for the org.simple:androideventbus library (not served): delivers a tagged event by
// reflection to the @Subscriber methods of registered objects, on the main looper or a background
// thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    private static final EventBus sDefault = new EventBus();

    private final List<Object> mSubscribers = new ArrayList<>();
    private final ExecutorService mAsync = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        return sDefault;
    }

    public synchronized void register(Object subscriber) {
        if (indexOf(subscriber) < 0) {
            mSubscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        int i = indexOf(subscriber);
        if (i >= 0) {
            mSubscribers.remove(i);
        }
    }

    public void post(Object event, String tag) {
        Object[] targets;
        synchronized (this) {
            targets = mSubscribers.toArray();
        }
        for (Object target : targets) {
            for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("java.")
                    && !c.getName().startsWith("android."); c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Subscriber s = method.getAnnotation(Subscriber.class);
                    Class<?>[] params = method.getParameterTypes();
                    if (s != null && params.length == 1 && s.tag().equals(tag)
                            && boxed(params[0]).isInstance(event)) {
                        deliver(s.mode(), target, method, event);
                    }
                }
            }
        }
    }

    private int indexOf(Object subscriber) {
        for (int i = 0; i < mSubscribers.size(); i++) {
            if (mSubscribers.get(i) == subscriber) {
                return i;
            }
        }
        return -1;
    }

    private static Class<?> boxed(Class<?> type) {
        // A one-element primitive array yields its element boxed, e.g. int gives Integer.
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
    }

    private void deliver(ThreadMode mode, final Object target, final Method method, final Object event) {
        Runnable call = () -> {
            try {
                method.setAccessible(true);
                method.invoke(target, event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        };
        if (mode == ThreadMode.ASYNC) {
            mAsync.execute(call);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }
}
