package com.vivo.mobilead.parser.config;

/**
 * How the ad responses are parsed: the config type reported with each request and result.
 */
public final class ParserConfig {

    /** 1: the server's standard ad list response. */
    public static volatile int configType = 1;

    private ParserConfig() {
    }
}
