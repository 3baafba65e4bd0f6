package com.ralnevan.insight;

import java.util.HashSet;
import java.util.Set;

/**
 * What the host gives the SDK at init: its app id, the collector addresses (config, event, crash
 * and launch uploads), the switches and the hooks. Set fields before init; the SDK reads them
 * when it needs them.
 */
public class InsightConfig {
    /**
     * Encrypts an upload body.
     */
    public interface Encryptor {
        byte[] encrypt(byte[] data);
    }

    private String appId = "";
    private String token;
    private String configUrl;
    private String eventUrl;
    private String crashUrl;
    private String launchUrl;
    private boolean debugMode;
    private boolean apmExists;
    private boolean stopUpload;
    private boolean compress = true;
    private boolean hookLooper = true;
    private boolean enabled = true;
    private long launchWindowMillis = 10_000L;
    private Encryptor encryptor;
    private ICrashFilter crashFilter;
    private final Set<String> ignoredCrashes = new HashSet<>();

    public String getAppId() {
        return appId;
    }

    public InsightConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * The device token the host has, or null while it has none.
     */
    public String getToken() {
        return token;
    }

    public InsightConfig setToken(String token) {
        this.token = token;
        return this;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public String getCrashUrl() {
        return crashUrl;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    /**
     * All collector addresses under one base address.
     */
    public InsightConfig setCollector(String baseUrl) {
        configUrl = baseUrl + "/settings/get";
        eventUrl = baseUrl + "/collect/event";
        crashUrl = baseUrl + "/collect/crash";
        launchUrl = baseUrl + "/collect/launch";
        return this;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public InsightConfig setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    /**
     * True when the host runs its own performance monitor, which then decides when to upload.
     */
    public boolean isApmExists() {
        return apmExists;
    }

    public InsightConfig setApmExists(boolean apmExists) {
        this.apmExists = apmExists;
        return this;
    }

    public boolean isStopUpload() {
        return stopUpload;
    }

    public InsightConfig setStopUpload(boolean stopUpload) {
        this.stopUpload = stopUpload;
        return this;
    }

    public boolean isCompress() {
        return compress;
    }

    public boolean isHookLooper() {
        return hookLooper;
    }

    public InsightConfig setHookLooper(boolean hookLooper) {
        this.hookLooper = hookLooper;
        return this;
    }

    /**
     * Whether ANR details are read from the system.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public long getLaunchWindowMillis() {
        return launchWindowMillis;
    }

    public Encryptor getEncryptImpl() {
        return encryptor;
    }

    public InsightConfig setEncryptImpl(Encryptor encryptor) {
        this.encryptor = encryptor;
        return this;
    }

    public ICrashFilter getCrashFilter() {
        return crashFilter;
    }

    public InsightConfig setCrashFilter(ICrashFilter crashFilter) {
        this.crashFilter = crashFilter;
        return this;
    }

    /**
     * Crashes whose stack digest is listed are not reported.
     */
    public boolean isCrashIgnored(String md5) {
        return ignoredCrashes.contains(md5);
    }

    public InsightConfig ignoreCrash(String md5) {
        ignoredCrashes.add(md5);
        return this;
    }
}
