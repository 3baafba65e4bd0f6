package com.bytedance.sdk.component.utils;

/**
 * The shared log under the name that some of the network's files import; every call is
 * Logger2's.
 */
public class Logger extends Logger2 {
}
