package com.vivo.adloadsdk.loader;

/**
 * One activity that a plugin declares, with the manifest attributes it is started with.
 */
public class ActivityConfig extends BaseComponentInfo {
    public String className;
    public int launchMode;
    public int theme;
    public int softInputMode;
    public int configChanges;
    public int screenOrientation;
    public String processName;
}
