package com.bytedance.sdk.component.request;

import java.util.Map;

/** Told how an action of the chain ended (u on success, f on failure), with the chain's values. */
public interface u_2 {
    void u(Map<String, Object> wrapper);

    void f(Map<String, Object> wrapper);
}
