package com.welsavel.ignite.authenticator;

/** A token from the service with its expiry, in seconds since the epoch (-1 when unknown). */
public final class ParsedToken {

    public final long expiresAt;

    public final String token;

    public ParsedToken(long expiresAt, String token) {
        this.expiresAt = expiresAt;
        this.token = token;
    }
}
