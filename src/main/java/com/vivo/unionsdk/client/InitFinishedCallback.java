/*
 * Runs when client initialization finishes. It forwards the event to the callback stored in
 * SdkClientManager, if one is set, then records the time since ClientLoadCallback started
 * initialization and logs the stability record.
 */
package com.vivo.unionsdk.client;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

class InitFinishedCallback implements SdkInitCallback {
    final ClientLoadCallback owner;
    final long startTime;

    InitFinishedCallback(ClientLoadCallback owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    public void onInitFinished() {
        if (owner.manager.initCallback != null) {
            owner.manager.initCallback.onInitFinished();
        }
        // A start of 5000 and a finish at 5400 give an initFinishCost of 400 ms.
        owner.record.initFinishCost = System.currentTimeMillis() - startTime;
        String message = decrypt_string.decrypt(new int[]{65434,243,244,243,238,186,238,245,238,251,246,186,249,245,233,238,186,238,243,247,255,167}) + String.valueOf(owner.record);
        LOG.d(decrypt_string.decrypt(new int[]{41591,36,19,28,62,25,30,3,58,22,25,22,16,18,5}), message);
    }
}
