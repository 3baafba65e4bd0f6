package com.vivo.mobilead.antifraud.deviceid;

/**
 * The device ids read from each of the id stores, and the best one of them.
 */
public class DeviceInfo {
    private String hashedId;
    private String fileId;
    private String defaultId;
    private String listId;
    private String packageId;
    private String pathId;
    private String bestId;

    public void setHashedId(String hashedId) {
        this.hashedId = hashedId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setDefaultId(String defaultId) {
        this.defaultId = defaultId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    public void setBestId(String bestId) {
        this.bestId = bestId;
    }

    public String getHashedId() {
        return hashedId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getBestId() {
        return bestId;
    }
}
