package com.qq.e.comm.plugin.dynamic;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.dl.expr.PathResolver;
import com.qq.e.dl.expr.PathSegment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Follows a layout path through the ads that the params hold as objects (ParamsBuilder puts the
 * AdInfo itself): past such an ad the path goes on in the ad's raw JSON.
 */
class PathCallback implements PathResolver.Callback {

    @Override
    public Object find(JSONObject source, List<PathSegment> segments) {
        Object current = source;
        for (PathSegment segment : segments) {
            if (current instanceof AdInfo) {
                current = ((AdInfo) current).getRawJson();
            }
            if (segment.getKey() != null) {
                current = current instanceof JSONObject ? ((JSONObject) current).opt(segment.getKey()) : null;
            } else {
                current = current instanceof JSONArray ? ((JSONArray) current).opt(segment.getIndex()) : null;
            }
            if (current == null || JSONObject.NULL.equals(current)) {
                return null;
            }
        }
        return current;
    }
}
