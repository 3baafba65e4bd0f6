package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.check.ActivityEntry;
import com.vivo.unionsdk.check.ComponentEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * The components and meta-data that the installed app really declares, by class name.
 */
public class PackageDetails {

    private final Map<String, ActivityEntry> activityMap = new HashMap<>();
    private final Map<String, ActivityEntry> receiverMap = new HashMap<>();
    private final Map<String, ComponentEntry> componentMap = new HashMap<>();
    private final Map<String, ComponentEntry> providerMap = new HashMap<>();
    private Bundle metaData = new Bundle();

    public void addActivity(ActivityEntry entry) {
        activityMap.put(entry.getName(), entry);
    }

    public Map<String, ActivityEntry> getActivityMap() {
        return activityMap;
    }

    public void addReceiver(ActivityEntry entry) {
        receiverMap.put(entry.getName(), entry);
    }

    public Map<String, ActivityEntry> getReceiverMap() {
        return receiverMap;
    }

    /** A service of the app. */
    public void addService(ComponentEntry entry) {
        componentMap.put(entry.getName(), entry);
    }

    public Map<String, ComponentEntry> getComponentMap() {
        return componentMap;
    }

    /** A provider name of the app. */
    public void addName(ComponentEntry entry) {
        providerMap.put(entry.getName(), entry);
    }

    public Map<String, ComponentEntry> getProviderMap() {
        return providerMap;
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    public Bundle getMetaData() {
        return metaData;
    }
}
