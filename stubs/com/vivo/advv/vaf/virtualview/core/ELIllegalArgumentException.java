/*
 * Stand-in for the template view engine that the ad code renders its dynamic styles with (outside
 * code, not served by any registry). Only the members the project calls, written from its callers;
 * no binary template is parsed, so no container is ever built from a template.
 */
package com.vivo.advv.vaf.virtualview.core;

/**
 * A template expression that cannot be evaluated.
 */
public class ELIllegalArgumentException extends IllegalArgumentException {
    public ELIllegalArgumentException(String message) {
        super(message);
    }
}
