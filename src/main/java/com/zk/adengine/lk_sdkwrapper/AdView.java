package com.zk.adengine.lk_sdkwrapper;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.wrapper.ZkViewSDK;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The base of the SDK's ad views: the ad's id, its material folder (cachePath, the ad url as a
 * local folder ending in a separator), its creation parameters and the app's callback with the
 * extra the app passed.
 */
public class AdView extends FrameLayout {
    protected Activity owner;
    protected Context context;
    protected int adid;
    protected int showid;
    protected String cachePath;
    protected HashMap<ZkViewSDK.KEY, Object> initParams;
    protected Map callbackExtra;
    protected ZkViewSDK.ActionCallBack actionCallback;

    public AdView(Activity owner, Context context, int adid, String adUrl,
                  HashMap<ZkViewSDK.KEY, Object> initParams, int showid, Map extra, ZkViewSDK.ActionCallBack callback) {
        super(context);
        this.owner = owner;
        this.context = context;
        this.adid = adid;
        this.showid = showid;
        this.cachePath = adUrl.endsWith(File.separator) ? adUrl : adUrl + File.separator;
        this.initParams = initParams;
        this.callbackExtra = extra;
        this.actionCallback = callback;
    }

    /** Takes the ad's views down and forgets the app's callback. */
    public synchronized void release() {
        removeAllViews();
        actionCallback = null;
    }
}
