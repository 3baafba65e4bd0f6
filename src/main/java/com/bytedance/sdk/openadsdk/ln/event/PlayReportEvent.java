package com.bytedance.sdk.openadsdk.ln.event;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * One play session of a video: when it started, its session id and play type, and the config and
 * ad it plays. VideoEventReporter keeps one per session key; each report reads a Builder.
 */
public class PlayReportEvent {

    private final long startTime;
    private final String sessionId;
    private final int playType;
    private final VideoConfig config;
    private final AdModel adModel;

    public PlayReportEvent(long startTime, String sessionId, int playType, VideoConfig config, AdModel adModel) {
        this.startTime = startTime;
        this.sessionId = sessionId;
        this.playType = playType;
        this.config = config;
        this.adModel = adModel;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getPlayType() {
        return playType;
    }

    public VideoConfig getConfig() {
        return config;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    /**
     * The values of one report: the positions and durations, codes and flags that the player
     * gives at that moment.
     */
    public static class Builder {
        private long startTime;
        private long endTime;
        private long elapsed;
        private int code;
        private int count;
        private int labelCount;
        private int playState;
        private int progress;
        private int state;
        private int status;
        private int type;
        private boolean silent;
        private boolean success;
        private long bufferedOffset;
        private int audioFlag;

        public long getStartTime() {
            return startTime;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public long getEndTime() {
            return endTime;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public long getElapsed() {
            return elapsed;
        }

        public Builder setElapsed(long elapsed) {
            this.elapsed = elapsed;
            return this;
        }

        public int getCode() {
            return code;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public int getCount() {
            return count;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public int getLabelCount() {
            return labelCount;
        }

        public Builder setLabelCount(int labelCount) {
            this.labelCount = labelCount;
            return this;
        }

        public int getPlayState() {
            return playState;
        }

        public Builder setPlayState(int playState) {
            this.playState = playState;
            return this;
        }

        public int getProgress() {
            return progress;
        }

        public Builder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        public int getState() {
            return state;
        }

        public Builder setState(int state) {
            this.state = state;
            return this;
        }

        public int getStatus() {
            return status;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public int getType() {
            return type;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public boolean isSilent() {
            return silent;
        }

        public Builder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        /** How far the buffered video reaches past the play position, in milliseconds. */
        public Builder setBufferedOffset(long bufferedOffset) {
            this.bufferedOffset = bufferedOffset;
            return this;
        }

        /** 1 when the video plays muted, 0 with its sound on. */
        public Builder setAudioFlag(int audioFlag) {
            this.audioFlag = audioFlag;
            return this;
        }

        public boolean isSuccess() {
            return success;
        }

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }
    }
}
