package com.valtevio.smarttask.report;

/**
 * Reply of the report endpoint, with the HTTP code and message.
 */
public class SmartResponse {
    private int code;
    private String message;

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
}
