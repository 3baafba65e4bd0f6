/*
 * Dispatches one app-wide broadcast action to listeners grouped by a message key, which register
 * takes from an ad's data url. Callers add listeners under a message, then startListening
 * registers a single receiver with the SDK context. The receiver turns each matching intent into a
 * BroadcastEvent and calls every listener under its message. While ActivityTracker reports a
 * pause, it instead stores the latest event per message and replays it when the app returns to the
 * foreground. Removing the last listener of the last message releases the receiver, clears pending
 * events and drops the singleton, so the next getInstance builds a fresh manager.
 */
package com.vivo.mobilead.util.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.util.ActivityUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.VADLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BroadcastManager {
    private static volatile BroadcastManager instance;
    /**
     * Counts receiver registrations: registerReceiver returns early once it is 1, and release only
     * decrements it from above 0, so it moves between 0 and 1.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);
    private ActionReceiver receiver;
    /**
     * Maps each message key to its listeners; each list is a CopyOnWriteArrayList, so dispatch can
     * iterate a list while listeners are added or removed.
     */
    private Map<String, List<BroadcastListener>> listeners = new ConcurrentHashMap<>();
    /**
     * Created lazily by the receiver on the first event that arrives while paused; it holds at
     * most one event per message, and a later one replaces the earlier.
     */
    private Map<String, BroadcastEvent> pendingEvents;

    private BroadcastManager() {}

    /**
     * Does anything only while the receiver is counted as registered. It unregisters the receiver
     * from the SDK context and logs a failure instead of throwing, then empties pending events and
     * listeners and clears the singleton, so a later getInstance starts fresh.
     */
    private void release() {
        if (refCount.get() == 0) {
            return;
        }
        refCount.decrementAndGet();
        if (receiver != null) {
            if (VivoAdHelper.from().getContext() != null) {
                try {
                    VivoAdHelper.from().getContext().unregisterReceiver(receiver);
                } catch (Throwable e) {
                    String msg = decrypt_string.decrypt(new int[]{1308, 78, 121, 127, 121, 117, 106, 121, 110, 90678, 92660, 87184, 38, 60}) + e.getMessage();
                    VADLog.e(decrypt_string.decrypt(new int[]{4434, 0, 55, 49, 55, 59, 36, 55, 32}), msg);
                }
            }
        }
        if (pendingEvents != null) {
            pendingEvents.clear();
        }
        BroadcastManager.instance = null;
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Double-checked locking on the class; the volatile field makes the new instance visible to
     * other threads.
     */
    public static BroadcastManager getInstance() {
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager();
                }
            }
        }
        return instance;
    }

    /**
     * Compares by identity rather than equals, so a distinct but equal listener object counts as
     * absent; an empty message or a null listener gives false.
     */
    public boolean hasListener(String message, BroadcastListener listener) {
        if (!TextUtils.isEmpty(message) && listener != null && listeners != null) {
            List<BroadcastListener> ls = listeners.get(message);
            if (ls != null && ls.size() > 0) {
                for (BroadcastListener l : ls) {
                    if (l == listener) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 添加监听
     */
    public synchronized void addListener(String message, BroadcastListener listener) {
        // Synchronized so two threads adding the first listener for one message can't each create
        // a list and overwrite the other's; duplicates are not filtered here, which is why
        // register checks hasListener first.
        if (!TextUtils.isEmpty(message) && listener != null) {
            if (listeners != null) {
                if (!listeners.containsKey(message)) {
                    // 可多线程写的线程安全list
                    List<BroadcastListener> ls = new CopyOnWriteArrayList<>();
                    ls.add(listener);
                    listeners.put(message, ls);
                } else {
                    List<BroadcastListener> ls = listeners.get(message);
                    if (ls != null) {
                        ls.add(listener);
                    }
                }
            }
        }
    }

    /**
     * 如果message对应有listener，则startListening使接收器工作
     */
    public void startListening(String message) {
        // A message with no listeners registers nothing, so addListener has to run before this.
        if (!TextUtils.isEmpty(message)) {
            if (listeners != null && listeners.containsKey(message)) {
                registerReceiver();
            }
        }
    }

    /**
     * 移除监听，一个message对应的没有listener了，则remove
     * 如果remove完所有的listener，则注销接收器
     */
    public void removeListener(BroadcastListener listener) {
        // Every message is searched, so the listener is taken out of each list that holds it;
        // removing entries while iterating the ConcurrentHashMap doesn't throw.
        if (listener != null && listeners != null && listeners.size() > 0) {
            for (Map.Entry<String, List<BroadcastListener>> entry : listeners.entrySet()) {
                if (entry != null) {
                    List<BroadcastListener> ls = entry.getValue();
                    if (ls != null && ls.size() > 0) {
                        if (ls.contains(listener)) {
                            ls.remove(listener);
                            if (ls.size() == 0) {
                                listeners.remove(entry.getKey());
                                if (listeners.size() == 0) {
                                    release();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 如果确定有添加该message，单独removeListeners message
     */
    public void removeListeners(String message) {
        // Drops the whole list for the message at once; an unknown message changes nothing and
        // leaves the receiver registered.
        if (!TextUtils.isEmpty(message)) {
            if (listeners != null && listeners.containsKey(message)) {
                listeners.remove(message);
                if (listeners.size() == 0) {
                    release();
                }
            }
        }
    }

    /**
     * 动态注册接收器
     */
    private void registerReceiver() {
        // Keeps to a single registration: while refCount is 1, a repeat call returns before
        // building another filter or registering again.
        if (refCount.get() == 1) {
            return;
        }
        refCount.incrementAndGet();
        // The filter holds a single action, and ActionReceiver compares the intent's action with
        // the same string again before building an event.
        IntentFilter filter = new IntentFilter();
        filter.addAction(decrypt_string.decrypt(new int[]{15926, 85, 89, 91, 24, 84, 84, 93, 24, 87, 70, 70, 69, 66, 89, 68, 83, 24, 87, 85, 66, 95, 89, 88, 24, 114, 115, 115, 102, 122, 127, 120, 125, 105, 101, 98, 119, 98, 99, 101, 105, 117, 119, 122, 122, 116, 119, 117, 125}));
        if (receiver == null) {
            receiver =  new ActionReceiver(new BroadcastListener() {
                @Override
                public void onEvent(BroadcastEvent event) {
                    // Routing is by message alone, so an event without one is dropped; the type
                    // only matters when a stored event is replayed.
                    if (listeners == null || event == null || TextUtils.isEmpty(event.getMessage())) {
                        return;
                    }
                    for (Map.Entry<String, List<BroadcastListener>> entry : listeners.entrySet()) {
                        if (entry != null && event.getMessage().equals(entry.getKey())) {
                            // While paused, the event is stored instead of delivered, keyed by
                            // message. For example, types 1 then 2 arriving for one ad while
                            // paused leave only the type 2 event.
                            if (ActivityTracker.getInstance().isPaused()) {
                                // 暂停时到Resume才发送
                                if (pendingEvents == null) {
                                    pendingEvents = new ConcurrentHashMap<>();
                                }
                                pendingEvents.put(event.getMessage(), event);
                            } else {
                                if (entry.getValue() == null || entry.getValue().size() <= 0) {
                                    continue;
                                }
                                for (BroadcastListener listener : entry.getValue()) {
                                    if (listener != null) {
                                        listener.onEvent(event);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        Context context = VivoAdHelper.from().getContext();
        if (context != null) {
            // On O and later the exported flag is passed, so broadcasts sent by other apps can
            // reach the receiver; older releases use the two-argument call. With no SDK context,
            // nothing is registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
        // 注册进入前台回调
        ActivityTracker.getInstance().setForegroundListener(new ActivityTracker.ForegroundListener() {
            @Override
            public void onForeground() {
                // 进入前台后，发之前pausing时等待的消息
                if (pendingEvents != null) {
                    // Replays each stored event to the current listeners of its message, filling
                    // in earlier stages first: a stored type 3 goes out as 1, 2, 3, a type 2 as 1,
                    // 2, and a type 1 alone. Other types are not delivered but are still removed.
                    // The removal runs inside the listener loop, yet the event is read from the
                    // entry already in hand, so every listener still gets it.
                    for (Map.Entry<String, BroadcastEvent> entry : pendingEvents.entrySet()) {
                        // Events whose message no longer has listeners are skipped and stay stored
                        // until a later foreground.
                        if (entry == null || TextUtils.isEmpty(entry.getKey()) || listeners == null || listeners.get(entry.getKey()) == null || listeners.get(entry.getKey()).size() <= 0) {
                            continue;
                        }
                        for (BroadcastListener listener : listeners.get(entry.getKey())) {
                            BroadcastEvent event = entry.getValue();
                            String key = entry.getKey();
                            if (listener != null && event != null && !TextUtils.isEmpty(key)) {
                                switch (event.getType()) {
                                    case 1:
                                        listener.onEvent(event);
                                        break;
                                    case 2:
                                        listener.onEvent(new BroadcastEvent(1, event.getMessage()));
                                        listener.onEvent(event);
                                        break;
                                    case 3:
                                        listener.onEvent(new BroadcastEvent(1, event.getMessage()));
                                        listener.onEvent(new BroadcastEvent(2, event.getMessage()));
                                        listener.onEvent(event);
                                        break;
                                }
                                if (pendingEvents != null) {
                                    pendingEvents.remove(key);
                                }
                            }
                        }
                    }
                }
            }

            // Nothing is needed on going to the background, since pausing is checked per event
            // through ActivityTracker.isPaused.
            @Override
            public void onBackground() {

            }
        });
    }

    /**
     * Listens for the broadcasts about one ad: its message is the ad's data url, the id that
     * IdHelper gives ads that take part in broadcasts. An ad without one is not registered, and a
     * listener is added once.
     */
    public static void register(AdData adData, BroadcastListener listener) {
        if (adData == null || listener == null || TextUtils.isEmpty(adData.getDataUrl())) {
            return;
        }
        BroadcastManager manager = getInstance();
        if (!manager.hasListener(adData.getDataUrl(), listener)) {
            manager.addListener(adData.getDataUrl(), listener);
        }
        // Runs on every register; the refCount guard in registerReceiver keeps repeat calls from
        // registering the receiver again.
        manager.startListening(adData.getDataUrl());
    }

    /** Stops listening for the ad's broadcasts. */
    public static void unregister(AdData adData) {
        // Removes every listener under the ad's message, not just one; if that empties the map,
        // the receiver is released.
        if (adData != null && !TextUtils.isEmpty(adData.getDataUrl())) {
            getInstance().removeListeners(adData.getDataUrl());
        }
    }

    /** Reports which stage of an ad's broadcasts arrived while its activity was showing it. */
    public static void handle(BroadcastEvent event, AdData adData, Activity activity) {
        // Nothing is reported for a null event or ad, or when ActivityUtil finds the activity
        // invalid; otherwise the event's type and message go to the report unchanged.
        if (event == null || adData == null || !ActivityUtil.isActivityValid(activity)) {
            return;
        }
        ReportUtil.reportAdThirdPartyEvent(adData, event.getType(), event.getMessage());
    }

    /**
     * Bridges the system broadcast to the manager's dispatch callback; a null intent or another
     * action is ignored.
     */
    private static class ActionReceiver extends BroadcastReceiver {
        private BroadcastListener listener;

        public ActionReceiver(BroadcastListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (decrypt_string.decrypt(new int[]{64151, 244, 248, 250, 185, 245, 245, 252, 185, 246, 231, 231, 228, 227, 248, 229, 242, 185, 246, 244, 227, 254, 248, 249, 185, 211, 210, 210, 199, 219, 222, 217, 220, 200, 196, 195, 214, 195, 194, 196, 200, 212, 214, 219, 219, 213, 214, 212, 220}).equals(action)) {
                    if (listener != null) {
                        BroadcastEvent event = new BroadcastEvent(intent);
                        listener.onEvent(event);
                    }
                }
            }
        }
    }
}
