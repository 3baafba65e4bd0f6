/*
 * Outcome of routing: a code, a message and a typed value, where code 0 alone means success.
 */
package com.qq.e.comm.plugin.router.session;

import com.common.decrypt_string;

public class RouteResult<T> {

    private int code;
    private String message;
    private T value;

    /**
     * The value is always null here. Passing code 0 still makes isSuccess true.
     */
    public RouteResult(int code, String message) {
        this.message = message;
        this.code = code;
        this.value = null;
    }

    /**
     * Success form: code 0 with a fixed message.
     */
    public RouteResult(T value) {
        this.value = value;
        this.code = 0;
        this.message = decrypt_string.decrypt(new int[]{32527});
    }

    public int getCode() {
        return code;
    }

    public T getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
