package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.client.base.LocalSdk;
import com.vivo.unionsdk.client.base.SdkFacade;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.state.ActivityStateManager;
import com.vivo.unionsdk.utils.LOG;

/**
 * The clients built into this SDK: SdkFacade works through the client app, LocalSdk does without
 * it.
 */
public class ClientPolicyImpl implements IClientPolicy {

    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new LocalSdk();
    }

    /**
     * The activities seen before the client existed are handed to the activity state tracking.
     */
    @Override
    public ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activities, int sdkModuleType) {
        LOG.d("ClientPolicyImpl", "createClient " + version + " type " + sdkModuleType);
        ActivityStateManager.getInstance().init(context, activities);
        return new SdkFacade();
    }
}
