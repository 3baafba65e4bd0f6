package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.config.DownloadMarketInterceptor;
import com.ss.android.download.api.download.DownloadController;

/**
 * How an ad's download behaves on a click, made with its Builder.
 */
public class AdDownloadController implements DownloadController {
    private int linkMode;
    private int downloadMode;
    private boolean enableBackDialog;
    private boolean addToDownloadManage;
    private boolean enableMultipleDownload;
    private boolean useNewWebView;
    private boolean autoDownloadOnCardShow;
    private boolean enableShowComplianceDialog = true;
    private boolean enableNewActivity = true;
    private boolean enableAH = true;
    private boolean enableAM = true;
    private boolean enableOppoAutoDownload;
    private DownloadMarketInterceptor downloadMarketInterceptor;

    @Override
    public int getLinkMode() {
        return linkMode;
    }

    @Override
    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    @Override
    public int getDownloadMode() {
        return downloadMode;
    }

    @Override
    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    @Override
    public boolean isEnableBackDialog() {
        return enableBackDialog;
    }

    @Override
    public boolean isAddToDownloadManage() {
        return addToDownloadManage;
    }

    @Override
    public boolean isAutoDownloadOnCardShow() {
        return autoDownloadOnCardShow;
    }

    @Override
    public boolean enableShowComplianceDialog() {
        return enableShowComplianceDialog;
    }

    @Override
    public boolean enableNewActivity() {
        return enableNewActivity;
    }

    @Override
    public void setEnableNewActivity(boolean enableNewActivity) {
        this.enableNewActivity = enableNewActivity;
    }

    @Override
    public boolean enableAH() {
        return enableAH;
    }

    @Override
    public boolean enableAM() {
        return enableAM;
    }

    public boolean enableOppoAutoDownload() {
        return enableOppoAutoDownload;
    }

    /** Whether the market may start the download by itself once its page shows. */
    public void setEnableOppoAutoDownload(boolean enableOppoAutoDownload) {
        this.enableOppoAutoDownload = enableOppoAutoDownload;
    }

    public DownloadMarketInterceptor getDownloadMarketInterceptor() {
        return downloadMarketInterceptor;
    }

    public static final class Builder {
        private final AdDownloadController controller = new AdDownloadController();

        public Builder setLinkMode(int linkMode) {
            controller.linkMode = linkMode;
            return this;
        }

        public Builder setDownloadMode(int downloadMode) {
            controller.downloadMode = downloadMode;
            return this;
        }

        public Builder setIsEnableBackDialog(boolean enableBackDialog) {
            controller.enableBackDialog = enableBackDialog;
            return this;
        }

        public Builder setIsAddToDownloadManage(boolean addToDownloadManage) {
            controller.addToDownloadManage = addToDownloadManage;
            return this;
        }

        public Builder setIsEnableMultipleDownload(boolean enableMultipleDownload) {
            controller.enableMultipleDownload = enableMultipleDownload;
            return this;
        }

        public Builder setShouldUseNewWebView(boolean useNewWebView) {
            controller.useNewWebView = useNewWebView;
            return this;
        }

        public Builder setEnableShowComplianceDialog(boolean enableShowComplianceDialog) {
            controller.enableShowComplianceDialog = enableShowComplianceDialog;
            return this;
        }

        public Builder setEnableAH(boolean enableAH) {
            controller.enableAH = enableAH;
            return this;
        }

        public Builder setEnableAM(boolean enableAM) {
            controller.enableAM = enableAM;
            return this;
        }

        public AdDownloadController build() {
            return controller;
        }
    }
}
