package com.bytedance.sdk.component.annotation;

/**
 * Holds the one AnnotatedObjectHelper of the process, made on first use.
 */
abstract class BaseHelper {
    static volatile AnnotatedObjectHelper instance;
}
