package com.tencent.turingfd.sdk.ams.au;

/** One user-agent query of Cherry: code 0 with the agent, or an error code; with its time in ms. */
public class Cantaloupe {
    public final int code;
    public final String value;
    public final long cost;

    public Cantaloupe(int code, String value, long cost) {
        this.code = code;
        this.value = value;
        this.cost = cost;
    }

    /** The query's outcome without the agent itself: code and time. */
    @Override
    public String toString() {
        return code + "_" + cost;
    }
}
