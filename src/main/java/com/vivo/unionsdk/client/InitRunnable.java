package com.vivo.unionsdk.client;

import com.vivo.unionsdk.utils.SafetyTask;

/**
 * On the main thread once a client is ready: the queue inits that client with the merged config
 * and then replays the calls made so far.
 */
class InitRunnable extends SafetyTask {

    final ClientLoadCallback owner;
    final InitFinishedCallback callback;

    InitRunnable(ClientLoadCallback owner, InitFinishedCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void doTask() {
        SdkClientManager manager = owner.manager;
        owner.info.appendToMap(manager.configMap);
        manager.registry.init(manager.client, owner.context, owner.appId, manager.configMap, callback, owner.info.getInitCallback());
    }
}
