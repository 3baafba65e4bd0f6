package com.vivo.adloadsdk.loader;

import java.util.List;

/**
 * One receiver that a plugin declares, with the values it is registered for.
 */
public class ReceiverInfo extends BaseComponentInfo {
    public String className;
    public List<String> metaValues;
}
