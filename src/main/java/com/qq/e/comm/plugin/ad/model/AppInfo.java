/*
 * Holds the details of an app that an ad points to through plain getters and setters with no
 * validation: package, name, size, version, download and icon URLs, md5, signature and label. The
 * only setter with logic is setLabel. toString joins every field into one labelled string. The
 * fields are package-private, so classes in the same package can also fill them directly.
 */
package com.qq.e.comm.plugin.ad.model;

import android.text.TextUtils;

import com.common.decrypt_string;

public class AppInfo {
    String packageName;
    String appName;
    /**
     * size is 0 until setSize is called, and MediaInfo.getPayload reports this value.
     */
    long size;
    String version;
    String downloadUrl;
    String iconUrl;

    String md5;
    String signature;
    String label;

    public String getPackageName() {
        return packageName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getSize() {
        return size;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setLabel(String label) {
        // A null or empty label is replaced by a fixed default string, so getLabel returns null
        // only if setLabel was never called.
        this.label = TextUtils.isEmpty(label) ? decrypt_string.decrypt(new int[]{1982,147}) : label;
    }

    public String getLabel() {
        return label;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String toString() {
        // Puts each field after a fixed label and wraps string fields in single quotes. Null
        // fields appear as the text null, and size is printed without quotes.
        return decrypt_string.decrypt(new int[]{55339,106,91,91,104,67,74,69,69,78,71,98,69,77,68,80,74,91,91,101,74,70,78,22,12}) + packageName + '\'' +
	    decrypt_string.decrypt(new int[]{4458,70,74,11,31,30,2,5,24,36,11,7,15,87,77}) + appName + '\'' +
                decrypt_string.decrypt(new int[]{37913,53,57,105,120,122,114,120,126,124,74,112,99,124,91,96,109,124,106,36}) + size +
		decrypt_string.decrypt(new int[]{21483,199,203,155,142,153,134,130,152,152,130,132,133,152,190,153,135,214,204}) + version + '\'' +
                decrypt_string.decrypt(new int[]{18745,21,25,73,75,80,79,88,90,64,120,94,75,92,92,84,92,87,77,4,30}) + downloadUrl + '\'' +
                decrypt_string.decrypt(new int[]{52095,83,95,9,26,13,12,22,16,17,49,30,18,26,66,88}) + iconUrl + '\'' +
                decrypt_string.decrypt(new int[]{32343,123,119,51,50,36,52,37,62,39,35,62,56,57,2,37,59,106,112}) + md5 + '\'' +
                decrypt_string.decrypt(new int[]{13067,39,43,98,104,123,69,126,102,105,110,121,54,44}) + signature + '\'' +
                decrypt_string.decrypt(new int[]{64490,198,202,153,159,131,158,139,136,134,143,171,141,143,215,205}) + label + '\'' +
                '}';
    }
}
