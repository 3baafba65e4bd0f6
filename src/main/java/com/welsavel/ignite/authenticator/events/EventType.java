package com.welsavel.ignite.authenticator.events;

/** The kinds of event the authenticator reports. */
public enum EventType {
    ENCRYPTION_EXCEPTION,
    ONE_DT_REQUEST_ERROR,
    ONE_DT_PARSE_ERROR,
    ONE_DT_GENERAL_ERROR,
    ONE_DT_BROADCAST_ERROR,
    RAW_ONE_DT_ERROR
}
