package com.bytedance.sdk.component.oe.u.u;

import com.bytedance.sdk.component.request.u_2;

import java.util.Map;

/**
 * One action of an ad's action chain. Its FieldKey fields are filled from the chain's values
 * (AnnotatedObjectHelper.injectFields, for classes marked ServiceName) before it runs; it tells
 * the request whether it succeeded, and returns whether it took the call.
 */
public interface z {
    boolean u(Map<String, Object> params, Map<String, Object> wrapper, u_2 request);
}
