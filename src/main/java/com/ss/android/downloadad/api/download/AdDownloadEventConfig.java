package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadEventConfig;

/**
 * The event tags and labels of an ad's download, made with its Builder.
 */
public class AdDownloadEventConfig implements DownloadEventConfig {
    private String clickButtonTag;
    private String clickItemTag;
    private String clickLabel;
    private String clickStartLabel;
    private String clickPauseLabel;
    private String clickContinueLabel;
    private String clickInstallLabel;
    private String storageDenyLabel;
    private String clickOpenLabel;
    private boolean enableNoChargeClickEvent;
    private String refer;
    private boolean enableClickEvent;
    private boolean enableV3Event;
    private int downloadScene;
    private Object extraEventObject;

    @Override
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    @Override
    public String getClickItemTag() {
        return clickItemTag;
    }

    @Override
    public String getClickLabel() {
        return clickLabel;
    }

    @Override
    public String getClickStartLabel() {
        return clickStartLabel;
    }

    @Override
    public String getClickPauseLabel() {
        return clickPauseLabel;
    }

    @Override
    public String getClickContinueLabel() {
        return clickContinueLabel;
    }

    @Override
    public String getClickInstallLabel() {
        return clickInstallLabel;
    }

    @Override
    public String getStorageDenyLabel() {
        return storageDenyLabel;
    }

    @Override
    public String getRefer() {
        return refer;
    }

    @Override
    public void setRefer(String refer) {
        this.refer = refer;
    }

    @Override
    public boolean isEnableClickEvent() {
        return enableClickEvent;
    }

    @Override
    public boolean isEnableV3Event() {
        return enableV3Event;
    }

    @Override
    public int getDownloadScene() {
        return downloadScene;
    }

    @Override
    public void setDownloadScene(int downloadScene) {
        this.downloadScene = downloadScene;
    }

    @Override
    public Object getExtraEventObject() {
        return extraEventObject;
    }

    public static final class Builder {
        private final AdDownloadEventConfig config = new AdDownloadEventConfig();

        public Builder setClickButtonTag(String clickButtonTag) {
            config.clickButtonTag = clickButtonTag;
            return this;
        }

        public Builder setClickItemTag(String clickItemTag) {
            config.clickItemTag = clickItemTag;
            return this;
        }

        public Builder setClickStartLabel(String clickStartLabel) {
            config.clickStartLabel = clickStartLabel;
            return this;
        }

        public Builder setClickPauseLabel(String clickPauseLabel) {
            config.clickPauseLabel = clickPauseLabel;
            return this;
        }

        public Builder setClickContinueLabel(String clickContinueLabel) {
            config.clickContinueLabel = clickContinueLabel;
            return this;
        }

        public Builder setClickInstallLabel(String clickInstallLabel) {
            config.clickInstallLabel = clickInstallLabel;
            return this;
        }

        public Builder setStorageDenyLabel(String storageDenyLabel) {
            config.storageDenyLabel = storageDenyLabel;
            return this;
        }

        public Builder setClickOpenLabel(String clickOpenLabel) {
            config.clickOpenLabel = clickOpenLabel;
            return this;
        }

        public Builder setDownloadScene(int downloadScene) {
            config.downloadScene = downloadScene;
            return this;
        }

        public Builder setIsEnableNoChargeClickEvent(boolean enableNoChargeClickEvent) {
            config.enableNoChargeClickEvent = enableNoChargeClickEvent;
            return this;
        }

        public Builder setRefer(String refer) {
            config.refer = refer;
            return this;
        }

        public Builder setIsEnableClickEvent(boolean enableClickEvent) {
            config.enableClickEvent = enableClickEvent;
            return this;
        }

        public Builder setIsEnableV3Event(boolean enableV3Event) {
            config.enableV3Event = enableV3Event;
            return this;
        }

        public Builder setExtraEventObject(Object extraEventObject) {
            config.extraEventObject = extraEventObject;
            return this;
        }

        public AdDownloadEventConfig build() {
            return config;
        }
    }
}
