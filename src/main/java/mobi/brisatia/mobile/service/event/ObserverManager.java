/*
 * Delivers named events to registered objects by reflection. post moves itself onto the main
 * thread, copies the observer list, and calls every one-parameter method whose @Subscribe name
 * matches. register and unregister may run on any thread, since the lock on this instance guards
 * the list.
 */
package mobi.brisatia.mobile.service.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;

/** The app's event bus: post(name, value) calls every registered @Subscribe(name) method on the main thread. */
public class ObserverManager {
    private static final String TAG = "ObserverManager";
    /**
     * Compared with equals, so registering the same object twice keeps one entry and gives one
     * delivery per post.
     */
    private final List<Object> observers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public synchronized void register(Object observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregister(Object observer) {
        observers.remove(observer);
    }

    public void post(final String event, final Object value) {
        // When posted from another thread, the whole delivery is re-queued on the main looper and
        // happens after post has returned.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    post(event, value);
                }
            });
            return;
        }
        List<Object> targets;
        synchronized (this) {
            // Copied under the lock and walked outside it, so a subscriber may register or
            // unregister during delivery without changing this round.
            targets = new ArrayList<>(observers);
        }
        for (Object observer : targets) {
            // Climbs the superclasses up to, but not including, Object, so an inherited @Subscribe
            // method is found too.
            for (Class<?> c = observer.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    // A method with other than exactly one parameter is skipped silently, as is
                    // any name that differs in any character.
                    if (subscribe == null || !subscribe.value().equals(event) || method.getParameterTypes().length != 1) {
                        continue;
                    }
                    try {
                        method.setAccessible(true);
                        method.invoke(observer, value);
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        Log.e(TAG, "cannot deliver " + event + " to " + method, e);
                    } catch (InvocationTargetException e) {
                        // An exception thrown by a subscriber is rethrown wrapped in a
                        // RuntimeException, which stops delivery to the subscribers after it.
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}
