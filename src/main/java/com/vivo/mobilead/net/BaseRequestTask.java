package com.vivo.mobilead.net;

/**
 * A task that performs one request. execute makes one attempt; requestWithRetry repeats it until
 * one succeeds or the attempts run out, and then throws the last failure.
 */
public class BaseRequestTask {

    /** Makes one attempt. A task that sends nothing has no result to give. */
    public Object execute() throws RequestException {
        throw new RequestException(40216, "no request to send");
    }

    public Object requestWithRetry(int retryCount) throws RequestException {
        RequestException last = new RequestException(40216, "no attempt made");
        for (int i = 0; i < retryCount; i++) {
            try {
                return execute();
            } catch (RequestException e) {
                last = e;
            }
        }
        throw last;
    }
}
