package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/**
 * Builds the clients of one SDK build: the full client, and the degraded one used when the full
 * client cannot work.
 */
public interface IClientPolicy {
    ISdkClient createDegradeClient(Context context);

    ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activities, int sdkModuleType);
}
