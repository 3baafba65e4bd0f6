/*
 * Takes the result of the client load that SdkClientManager.init starts and stores the loaded
 * client in the manager. It records how long loading took, reports the stability record and then
 * schedules initialization on the UI thread. The constructor keeps everything these steps need,
 * because the callback can run after init has returned. InitFinishedCallback later reads the
 * manager and the record back through this object to finish its timing.
 */
package com.vivo.unionsdk.client;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

class ClientLoadCallback implements ClientLoader.ClientCallback {
    final SdkClientManager manager;
    final ClientLoader loader;
    final StabilityReporter.Record record;
    final long startTime;
    final Context context;
    final String appId;
    final VivoConfigInfo info;

    ClientLoadCallback(SdkClientManager manager, ClientLoader loader, StabilityReporter.Record record, long startTime, Context context, String appId, VivoConfigInfo info) {
        this.manager = manager;
        this.loader = loader;
        this.record = record;
        this.startTime = startTime;
        this.context = context;
        this.appId = appId;
        this.info = info;
    }

    @Override
    public void onClientReady(ISdkClient client, int type) {
        LOG.d(decrypt_string.decrypt(new int[]{3112,123,76,67,97,70,65,92,101,73,70,73,79,77,90}), decrypt_string.decrypt(new int[]{ 57799,164,171,174,162,169,179,231,171,168,166,163,231,180,178,164,164,162,180,180,235,231,171,168,166,163,162,181,250})  + client.getClass().getClassLoader());
        manager.client = client;
        manager.loadedClient = loader.getClient();
        record.loadCost = System.currentTimeMillis() - startTime;
        long initStartTime = System.currentTimeMillis();
        StabilityReporter.report(context, type, record);
        InitFinishedCallback callback = new InitFinishedCallback(this, initStartTime);
        ThreadUtils.runOnUiThread(new InitRunnable(this, callback));
    }
}
