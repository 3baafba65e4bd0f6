package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's settings for the client, read by Ginkgo's refresh and by both requests. The host
 * creates it and hands it in; until it does, Ginkgo.requestDew answers -10002.
 */
public class Damson {
    /** Whether the host currently lets the client request on its own. */
    public interface Policy {
        boolean isAllowed();
    }

    public final Context context;
    /** Allows by default; the host may hand in its own. */
    public Policy policy = new Policy() {
        @Override
        public boolean isAllowed() {
            return true;
        }
    };

    /** Whether the periodic refresh requests a token by itself. */
    public boolean autoRequest;
    /** Whether the periodic refresh re-runs the stored check (flag 45). */
    public boolean refreshEnabled;
    /** Skips the cache and every time gate of a request. */
    public boolean forceRefresh;
    /** Set by Bennet while it retries the token request. */
    public boolean retrying;
    /** Marks the requests with an extra flag. */
    public boolean extraFlag;
    public boolean reportFlag;
    /** Collects the DRM device ids even when their feature flag is off. */
    public boolean collectDrm;
    /** How long a long-waiting caller of requestDew waits for a refresh, in ms. */
    public long waitTimeout = 10000L;
    public String primaryTag;
    public String secondaryTag;
    /** The packages the host names for the package queries, as Sculptor.listPackages reads them. */
    public String packageSource;
    public int clientCode;
    public String clientInfo;
    public String clientData;
    public String clientTag;
    /** The host's own values, sent with Ginkgo's request. */
    public Map<Integer, String> customFields = new HashMap<>();
    /** The host's own values for Bennet's request; the caller's values override them. */
    public Map<Integer, String> extraParams = new HashMap<>();
    public ITuringDeviceInfoProvider deviceInfoProvider;
    public ITuringIoTFeatureMap ioTFeatureMap;

    public Damson(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Policy getPolicy() {
        return policy;
    }
}
