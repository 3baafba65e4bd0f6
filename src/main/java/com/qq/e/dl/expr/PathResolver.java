package com.qq.e.dl.expr;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Second chance for a path that the data does not hold: the registered callbacks are asked in
 * order of registration, and the first value wins.
 */
public class PathResolver {
    private static final List<Callback> CALLBACKS = new CopyOnWriteArrayList<>();

    public interface Callback {
        Object find(JSONObject source, List<PathSegment> segments);
    }

    public static void register(Callback callback) {
        if (callback != null && !CALLBACKS.contains(callback)) {
            CALLBACKS.add(callback);
        }
    }

    static Object find(JSONObject source, List<PathSegment> segments) {
        for (Callback callback : CALLBACKS) {
            Object result = callback.find(source, segments);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
