package com.vivo.mobilead.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app downloads of the ads, each under its keys (the download url and the app's package):
 * what state a download is in, for the ad views' buttons.
 */
public class DownloadStateManager {

    /** The state of an ad whose app has no download: not downloaded. */
    public static final int STATE_NONE = 1;
    private static final DownloadStateManager INSTANCE = new DownloadStateManager();

    /** A download that can tell its display state; AdDownloader is one. */
    public interface StateSource {
        int getDisplayState();
    }

    private final Map<String, StateSource> downloaders = new ConcurrentHashMap<>();

    public static DownloadStateManager getInstance() {
        return INSTANCE;
    }

    public void register(String key, StateSource downloader) {
        if (key != null && downloader != null) downloaders.put(key, downloader);
    }

    public StateSource getDownloader(String key) {
        return key == null ? null : downloaders.get(key);
    }

    /** Forgets the download under the key, and under every other key it had. */
    public void removeDownloader(String key) {
        StateSource removed = key == null ? null : downloaders.remove(key);
        if (removed != null) {
            downloaders.values().removeIf(d -> d == removed);
        }
    }

    /** The display state of the download under the key, STATE_NONE without one. */
    public int getState(String key) {
        StateSource downloader = getDownloader(key);
        return downloader == null ? STATE_NONE : downloader.getDisplayState();
    }
}
