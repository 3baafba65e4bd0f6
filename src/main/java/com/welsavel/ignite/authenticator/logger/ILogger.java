package com.welsavel.ignite.authenticator.logger;

/** Receives the authenticator's informational messages. */
public interface ILogger {
    void info(String format, Object... args);
}
