package com.bytedance.sdk.openadsdk.core.cache;

/** What a CacheStore keeps (CacheData) and how a caller asks for it (CacheRequest). */
public class CacheModel {

    /** One cached ad: its id, when it was made and expires, and its data. */
    public static class CacheData {
        public final String entryId;
        public final long createTime;
        public final long expireTime;
        public final String data;
        /** The SDK version that stored it. */
        public final int version;

        public CacheData(String entryId, long createTime, long expireTime, String data) {
            this.entryId = entryId;
            this.createTime = createTime;
            this.expireTime = expireTime;
            this.data = data;
            this.version = 6466;
        }
    }

    /** Which cached ad a caller wants first. */
    public enum Strategy {
        NEWEST, HIGHEST_WEIGHT, FIRST;

        /** The strategy by its number in the settings; an unknown number is NEWEST. */
        public static Strategy fromValue(int value) {
            return value >= 0 && value < values().length ? values()[value] : NEWEST;
        }
    }

    /** The order in which a query reads the stored rows. */
    public enum SortMode {
        PRIMARY_ORDER, SECONDARY_ORDER, NONE;

        /** The order by its number in the settings; an unknown number is NONE. */
        public static SortMode fromValue(int value) {
            return value >= 0 && value < values().length ? values()[value] : NONE;
        }
    }

    /** A caller's limits: how many to keep, of which type, and how to choose. */
    public static class CacheRequest {
        private final int maxCount;
        private final String type;
        private final boolean checkVersion;
        private final Strategy strategy;
        private final SortMode sortMode;

        public CacheRequest(int maxCount, String type, boolean checkVersion, Strategy strategy, SortMode sortMode) {
            this.maxCount = maxCount;
            this.type = type;
            this.checkVersion = checkVersion;
            this.strategy = strategy;
            this.sortMode = sortMode;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public String getType() {
            return type;
        }

        /** Only entries stored by this SDK version count. */
        public boolean checkVersion() {
            return checkVersion;
        }

        public boolean hasExtraFilter() {
            return checkVersion;
        }

        public Strategy getStrategy() {
            return strategy;
        }

        public SortMode getSortMode() {
            return sortMode;
        }
    }
}
