package com.welsavel.ignite.authenticator.events;

/** Error codes sent with the authenticator's events, each with its description. */
public enum EventCode {
    IGNITE_SERVICE_UNAVAILABLE(1, "The service API is not available"),
    IGNITE_SERVICE_INVALID_SESSION(2, "The session has no token"),
    ONE_DT_EMPTY_ENTITY(3, "The service answered with an empty entity"),
    FAILED_INIT_ENCRYPTION(4, "Failed to initialise the encryption key"),
    FAILED_EXTRACT_ENCRYPTED_DATA(5, "Failed to extract the encrypted data"),
    FAILED_STORE_ENCRYPTED_DATA(6, "Failed to store the encrypted data");

    private final int code;
    private final String description;

    EventCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
