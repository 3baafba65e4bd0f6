package com.ss.android.downloadlib.addownload.model;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.info.AdDetail;
import com.ss.android.downloadad.api.info.AdDownloadInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * One ad download's model, event config and controller, kept together under the model's id, with
 * the stored AdDownloadInfo of the same ad when there is one.
 */
public class AdTaskPoster implements AdDetail {
    public long id;
    public DownloadModel model;
    public DownloadEventConfig eventConfig;
    public DownloadController controller;
    public AdDownloadInfo nativeModel;

    public AdTaskPoster() {
    }

    public AdTaskPoster(long id, DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller) {
        this.id = id;
        this.model = model;
        this.eventConfig = eventConfig;
        this.controller = controller;
        this.nativeModel = DownloadModelCache.getInstance().getAdInfo(id);
    }

    /**
     * Valid when it holds a model of its own id with both configs.
     */
    public boolean isValid() {
        return id > 0 && model != null && eventConfig != null && controller != null;
    }

    public boolean isInvalid() {
        return !isValid();
    }

    public long getItemId() {
        return id;
    }

    public DownloadModel getModel() {
        return model;
    }

    @Override
    public long getAdId() {
        return id;
    }

    @Override
    public long getExtraValue() {
        return model == null ? 0 : model.getExtraValue();
    }

    @Override
    public String getPackageName() {
        return model == null ? null : model.getPackageName();
    }

    @Override
    public String getLogExtra() {
        return model == null ? null : model.getLogExtra();
    }

    @Override
    public boolean isAd() {
        return model != null && model.isAd();
    }

    @Override
    public JSONObject getExtra() {
        return model == null ? null : model.getExtra();
    }

    @Override
    public int getExtraType() {
        return nativeModel == null ? 0 : nativeModel.getExtraType();
    }

    @Override
    public boolean isEnableV3Event() {
        return eventConfig != null && eventConfig.isEnableV3Event();
    }

    @Override
    public int getOpenMode() {
        return nativeModel == null ? 1 : nativeModel.getOpenMode();
    }

    @Override
    public String getClickButtonTag() {
        return eventConfig == null ? null : eventConfig.getClickButtonTag();
    }

    @Override
    public String getRefer() {
        return eventConfig == null ? null : eventConfig.getRefer();
    }

    @Override
    public String getDownloadUrl() {
        return model == null ? null : model.getDownloadUrl();
    }

    @Override
    public String getOpenUrl() {
        return model == null || model.getDeepLink() == null ? null : model.getDeepLink().getOpenUrl();
    }

    @Override
    public int getErrorCode() {
        return nativeModel == null ? -1 : nativeModel.getErrorCode();
    }

    @Override
    public boolean isEnableNewActivity() {
        return controller != null && controller.enableNewActivity();
    }

    @Override
    public DownloadModel toDownloadModel() {
        return model;
    }

    @Override
    public DownloadEventConfig toEventConfig() {
        return eventConfig;
    }

    @Override
    public DownloadController toDownloadController() {
        return controller;
    }

    @Override
    public JSONObject getAppSettings() {
        return model == null ? null : model.getDownloadSettings();
    }

    @Override
    public JSONObject getDeviceInfo() {
        Object extra = getPermissionInfo();
        return extra instanceof JSONObject ? (JSONObject) extra : null;
    }

    @Override
    public Object getPermissionInfo() {
        return eventConfig == null ? null : eventConfig.getExtraEventObject();
    }

    @Override
    public JSONObject getNotifyInfo() {
        return nativeModel == null ? null : nativeModel.getNotifyInfo();
    }

    @Override
    public List<String> getTags() {
        return nativeModel == null ? null : nativeModel.getTags();
    }

    @Override
    public int getDownloadId() {
        return nativeModel == null ? 0 : nativeModel.getDownloadId();
    }

    @Override
    public int getModelType() {
        return model == null ? 0 : model.getModelType();
    }

    @Override
    public int getLinkMode() {
        return controller == null ? 0 : controller.getLinkMode();
    }

    @Override
    public String getMimeType() {
        return model == null ? null : model.getMimeType();
    }
}
