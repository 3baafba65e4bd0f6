package com.ss.android.downloadlib.addownload.model;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * An app's compliance details, as the compliance server sends them for one ad: icon, name,
 * version, developer, policy page, a further text and the permissions with their descriptions.
 */
public class DownloadInfo2 {
    public long extraId;
    public long id;
    public String imageUrl;
    public String label;
    public String detail;
    public String description;
    public String summary;
    public String remark;
    public final List<Pair<String, String>> pairs = new ArrayList<>();

    /**
     * The key the details, their icon and the compliance page of one request are kept under.
     */
    public static long makeKey(long extraId, long id) {
        return 31 * extraId + id;
    }

    public long getKey() {
        return makeKey(extraId, id);
    }
}
