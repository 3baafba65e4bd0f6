/*
 * Reads a value out of a JSONObject by a path. The path text is split into PathSegment steps once,
 * at construction. On evaluate, the segments are walked from the source, each extracting from the
 * previous result. If the walk yields null, the source and segments go to PathResolver.find
 * instead. A path that fails to split leaves segments null, and evaluate then returns null.
 */
package com.qq.e.dl.expr;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class PathExpression extends Expression {
    private final List<PathSegment> segments;

    PathExpression(String path) {
        super(path);
        this.segments = this.parseSegments(path);
    }

    private List<PathSegment> parseSegments(String path) {
        String[] splitted = path.split(decrypt_string.decrypt(new int[]{62163, 143, 253, 175, 143, 136}));
        if (splitted != null && splitted.length > 0) {
            List<PathSegment> segments = new ArrayList(splitted.length);

            for(String s : splitted) {
                // An empty segment voids the whole path, leaving segments null.
                if (TextUtils.isEmpty(s)) {
                    return null;
                }

                int index;
                // A segment ending in the marker is an index: everything before its last character
                // must parse as an integer, or the whole path is rejected.
                if (s.endsWith(decrypt_string.decrypt(new int[]{65259, 182}))) {
                    try {
                        index = Integer.parseInt(s.substring(0, s.length() - 1));
                        segments.add(new PathSegment(index));
                    } catch (NumberFormatException e) {
                        return null;
                    }
                } else {
                    segments.add(new PathSegment(s));
                }
            }
            return segments;
        } else {
            return null;
        }
    }

    private Object walkSegments(JSONObject source) {
        int index = 0;
        Object current = source;

        while(index < this.segments.size()) {
            current = ((PathSegment)this.segments.get(index++)).extract(current);
            // Stops at the first null step, so later segments never get null as input.
            if (index >= this.segments.size() || current == null) {
                break;
            }
        }

        return current;
    }

    @Override
    public Evaluable resolve() {
        return this;
    }

    @Override
    Object evaluate(JSONObject source) {
        if (source != null && source.length() > 0 && this.segments != null && this.segments.size() > 0) {
            Object result = this.walkSegments(source);
            return result == null ? PathResolver.find(source, this.segments) : result;
        } else {
            return null;
        }
    }
}
