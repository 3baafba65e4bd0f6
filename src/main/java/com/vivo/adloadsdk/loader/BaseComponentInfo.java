package com.vivo.adloadsdk.loader;

/**
 * Base of the component entries a plugin declares, so one converter type serves them all.
 */
public class BaseComponentInfo {
}
