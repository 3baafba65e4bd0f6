package com.vivo.unionsdk.check;

import java.util.ArrayList;

/**
 * What the SDK's manifest fragment asks of the app: activities that must be declared, names
 * that must not be (activities, receivers, providers, resources), services that must exist and
 * meta-data values.
 */
public class ManifestData {

    private final ArrayList<ActivityEntry> activities = new ArrayList<>();
    private final ArrayList<ActivityEntry> activityAliases = new ArrayList<>();
    private final ArrayList<ActivityEntry> receivers = new ArrayList<>();
    private final ArrayList<ComponentEntry> services = new ArrayList<>();
    private final ArrayList<ComponentEntry> providers = new ArrayList<>();
    private final ArrayList<MetaDataEntry> metaDataList = new ArrayList<>();
    private final ArrayList<String> resourceNames = new ArrayList<>();
    private final ArrayList<String> secondaryResourceNames = new ArrayList<>();
    private final ArrayList<String> otherResourceNames = new ArrayList<>();

    /** An activity the app must declare. */
    public void addActivity(ActivityEntry entry) {
        activities.add(entry);
    }

    public ArrayList<ActivityEntry> getActivities() {
        return activities;
    }

    /** An activity name the app must not declare. */
    public void addFlagOffActivity(ActivityEntry entry) {
        activityAliases.add(entry);
    }

    public ArrayList<ActivityEntry> getActivityAliases() {
        return activityAliases;
    }

    /** A receiver the app must not declare. */
    public void addFlagOffEntry(ActivityEntry entry) {
        receivers.add(entry);
    }

    public ArrayList<ActivityEntry> getReceivers() {
        return receivers;
    }

    /** A service the app must declare. */
    public void addFlagOffComponent(ComponentEntry entry) {
        services.add(entry);
    }

    public ArrayList<ComponentEntry> getServices() {
        return services;
    }

    /** A provider the app must not declare. */
    public void addComponent(ComponentEntry entry) {
        providers.add(entry);
    }

    public ArrayList<ComponentEntry> getProviders() {
        return providers;
    }

    public void addMetaData(MetaDataEntry entry) {
        metaDataList.add(entry);
    }

    public ArrayList<MetaDataEntry> getMetaDataList() {
        return metaDataList;
    }

    /** Resource names of three kinds that the app must not define. */
    public void addFlagOffName(String name) {
        resourceNames.add(name);
    }

    public ArrayList<String> getResourceNames() {
        return resourceNames;
    }

    public void addFlagOffElementName(String name) {
        secondaryResourceNames.add(name);
    }

    public ArrayList<String> getSecondaryResourceNames() {
        return secondaryResourceNames;
    }

    public void addFlagOffItemName(String name) {
        otherResourceNames.add(name);
    }

    public ArrayList<String> getOtherResourceNames() {
        return otherResourceNames;
    }
}
