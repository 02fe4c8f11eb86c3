// Stand-in for the event bus library's LiveEventBus (1.7 API), built on androidx LiveData. Each key has
// one channel. Observers get the values posted after they observe, on the main looper, and are removed
// when their owner is destroyed. While lifecycleObserverAlwaysActive is true (the default, and what the
// app sets) an owner counts as active from the time it observes until it is destroyed; otherwise only
// while started, as LiveData does. Channels are kept when their observers leave (the app sets
// autoClear(false)); nothing is sent to other processes.
package com.jeremyliao.liveeventbus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

public final class LiveEventBus {
    private static final LiveEventBus BUS = new LiveEventBus();
    private final Map<String, Observable<?>> channels = new HashMap<>();
    private final Config config = new Config();
    private boolean alwaysActive = true;

    public static LiveEventBus get() {
        return BUS;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> with(String key, Class<T> type) {
        Observable<?> channel = channels.get(key);
        if (channel == null) channels.put(key, channel = new Observable<T>());
        return (Observable<T>) channel;
    }

    public Config config() {
        return config;
    }

    public class Config {
        public Config supportBroadcast(Context context) {
            return this;
        }

        public Config lifecycleObserverAlwaysActive(boolean active) {
            alwaysActive = active;
            return this;
        }

        public Config autoClear(boolean clear) {
            return this;
        }
    }

    public class Observable<T> {
        private final MutableLiveData<T> data = new MutableLiveData<>();
        private final Handler main = new Handler(Looper.getMainLooper());
        private int posts;

        public void post(T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) set(value);
            else main.post(() -> set(value));
        }

        private void set(T value) {
            posts++;
            data.setValue(value);
        }

        /** LiveData hands each observer the current value; it is passed on only if posted after this call. */
        public void observe(LifecycleOwner owner, Observer<T> observer) {
            int mark = posts;
            LifecycleOwner target = alwaysActive ? () -> new ActiveLifecycle(owner.getLifecycle()) : owner;
            data.observe(target, value -> {
                if (posts > mark) observer.onChanged(value);
            });
        }
    }

    /** The owner's lifecycle, reported as resumed until it is destroyed. */
    private static class ActiveLifecycle extends Lifecycle {
        private final Lifecycle real;

        ActiveLifecycle(Lifecycle real) {
            this.real = real;
        }

        @Override
        public void addObserver(LifecycleObserver observer) {
            real.addObserver(observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            real.removeObserver(observer);
        }

        @Override
        public State getCurrentState() {
            return real.getCurrentState() == State.DESTROYED ? State.DESTROYED : State.RESUMED;
        }
    }
}
