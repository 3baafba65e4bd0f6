package com.vivo.unionsdk.media;

import java.util.List;

/**
 * What a parser makes of one server reply: the response code and message, and either a data
 * object or a list of items.
 */
public class ParsedData {

    private int code;
    private String message;
    private Object data;
    private List<?> items;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public List<?> getItems() {
        return items;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }
}
