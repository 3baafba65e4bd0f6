package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The model of an ad's app download, made with its Builder.
 */
public class AdDownloadModel implements DownloadModel {
    private long id;
    private long extraValue;
    private String logExtra;
    private JSONObject extra;
    private boolean isAd = true;
    private int modelType;
    private String downloadUrl;
    private List<String> backupUrls;
    private String name;
    private String fileName;
    private String filePath;
    private String packageName;
    private int versionCode;
    private String versionName;
    private String appIcon;
    private String mimeType;
    private String md5;
    private long expectFileLength;
    private Map<String, String> headers;
    private DeepLink deepLink;
    private DeepLink quickAppModel;
    private JSONObject downloadSettings;
    private String notificationJumpUrl;
    private String sdkMonitorScene;
    private String startToast;
    private int executorGroup;
    private boolean showToast;
    private boolean showNotification = true;
    private boolean autoInstallWithoutNotification;
    private boolean autoInstall = true;
    private boolean needWifi;
    private boolean needIndependentProcess;
    private boolean distinctDir;
    private boolean enablePause = true;
    private boolean patchApply;
    private IDownloadFileUriProvider fileUriProvider;
    private String taskKey;
    private int funnelType;

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public long getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(long extraValue) {
        this.extraValue = extraValue;
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    @Override
    public JSONObject getExtra() {
        return extra;
    }

    @Override
    public boolean isAd() {
        return isAd;
    }

    @Override
    public int getModelType() {
        return modelType;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public List<String> getBackupUrls() {
        return backupUrls;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public String getAppIcon() {
        return appIcon;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public long getExpectFileLength() {
        return expectFileLength;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public DeepLink getDeepLink() {
        return deepLink;
    }

    @Override
    public DeepLink getQuickAppModel() {
        return quickAppModel;
    }

    @Override
    public JSONObject getDownloadSettings() {
        return downloadSettings;
    }

    @Override
    public String getNotificationJumpUrl() {
        return notificationJumpUrl;
    }

    @Override
    public String getSdkMonitorScene() {
        return sdkMonitorScene;
    }

    @Override
    public String getStartToast() {
        return startToast;
    }

    @Override
    public int getExecutorGroup() {
        return executorGroup;
    }

    @Override
    public boolean isShowToast() {
        return showToast;
    }

    @Override
    public boolean isShowNotification() {
        return showNotification;
    }

    @Override
    public boolean autoInstallWithoutNotification() {
        return autoInstallWithoutNotification;
    }

    @Override
    public boolean isAutoInstall() {
        return autoInstall;
    }

    @Override
    public boolean isNeedWifi() {
        return needWifi;
    }

    @Override
    public boolean needIndependentProcess() {
        return needIndependentProcess;
    }

    @Override
    public boolean distinctDir() {
        return distinctDir;
    }

    @Override
    public boolean enablePause() {
        return enablePause;
    }

    @Override
    public boolean shouldDownloadWithPatchApply() {
        return patchApply;
    }

    @Override
    public IDownloadFileUriProvider getDownloadFileUriProvider() {
        return fileUriProvider;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public int getFunnelType() {
        return funnelType;
    }

    public void setFunnelType(int funnelType) {
        this.funnelType = funnelType;
    }

    public static final class Builder {
        private final AdDownloadModel model = new AdDownloadModel();

        public Builder setAdId(long adId) {
            model.id = adId;
            return this;
        }

        public Builder setExtraValue(long extraValue) {
            model.extraValue = extraValue;
            return this;
        }

        public Builder setLogExtra(String logExtra) {
            model.logExtra = logExtra;
            return this;
        }

        public Builder setExtra(JSONObject extra) {
            model.extra = extra;
            return this;
        }

        public Builder setIsAd(boolean isAd) {
            model.isAd = isAd;
            return this;
        }

        public Builder setModelType(int modelType) {
            model.modelType = modelType;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            model.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setAppName(String appName) {
            model.name = appName;
            return this;
        }

        public Builder setFilePath(String filePath) {
            model.filePath = filePath;
            return this;
        }

        public Builder setPackageName(String packageName) {
            model.packageName = packageName;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            model.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            model.versionName = versionName;
            return this;
        }

        public Builder setAppIcon(String appIcon) {
            model.appIcon = appIcon;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            model.mimeType = mimeType;
            return this;
        }

        public Builder setDeepLink(DeepLink deepLink) {
            model.deepLink = deepLink;
            return this;
        }

        public Builder setDownloadSettings(JSONObject downloadSettings) {
            model.downloadSettings = downloadSettings;
            return this;
        }

        public Builder setIsShowToast(boolean showToast) {
            model.showToast = showToast;
            return this;
        }

        public Builder setIsShowNotification(boolean showNotification) {
            model.showNotification = showNotification;
            return this;
        }

        public Builder setAutoInstallWithoutNotification(boolean autoInstallWithoutNotification) {
            model.autoInstallWithoutNotification = autoInstallWithoutNotification;
            return this;
        }

        public Builder setNeedIndependentProcess(boolean needIndependentProcess) {
            model.needIndependentProcess = needIndependentProcess;
            return this;
        }

        public Builder setDistinctDir(boolean distinctDir) {
            model.distinctDir = distinctDir;
            return this;
        }

        public Builder setFileUriProvider(IDownloadFileUriProvider fileUriProvider) {
            model.fileUriProvider = fileUriProvider;
            return this;
        }

        public Builder setTaskKey(String taskKey) {
            model.taskKey = taskKey;
            return this;
        }

        public AdDownloadModel build() {
            return model;
        }
    }
}
