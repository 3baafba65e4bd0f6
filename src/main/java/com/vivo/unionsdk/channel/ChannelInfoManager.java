/*
 * Keeps one process-wide channel value and tells waiting callers whether it is enabled. init
 * reuses a stored channel or starts a background APK read whose result arrives in onReadResult.
 * onReadResult stores the channel, sends it to the server and, if callers are waiting, asks the
 * server about it through requestChannelInfo. addCallback queues a caller: it is answered at once
 * when a result is ready, otherwise after onReadResult. resultReady, status, channel and the
 * callback list are shared between the reader thread, the network response and the main thread,
 * and init must run first so that a context exists.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelInfoManager implements ChannelInfoCallback {

    /**
     * 结果已就绪
     */
    private AtomicBoolean resultReady = new AtomicBoolean(false);
    /**
     * Set while a NetChannelReader read is in flight so readChannelInfo does not start a second
     * one; onReadResult clears it.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * 请求结果状态：0 失败，1 已保存到本地，2 请求返回 0
     */
    private int status = 0;
    private ChannelInfoManager() {
    }

    private static class InstanceHolder {
        /**
         * The instance is created when getInstance first touches this holder class, which the JVM
         * does once, under its class-initialisation lock.
         */
        private static final ChannelInfoManager instance = new ChannelInfoManager();
    }

    public static ChannelInfoManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 缓存的渠道信息
     */
    private String channel;

    /**
     * Passed to notifyCallbacks when status is 1; in that case notifyCallbacks sends channel
     * instead of this value.
     */
    private String cachedChannel = null;
    private Context context;
    /**
     * Callback delivery is posted to the main thread, whatever thread the result arrived on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A synchronized list, because callers add from any thread while notifyCallbacks drains it on
     * the main thread.
     */
    private List<ChannelInfoCallback> callbacks = new Vector<>();


    public String getChannel() {
        return channel;
    }

    /**
     * 读渠道信息
     */
    public void readChannelInfo(){
        // A known channel, a missing context (init not yet called) or a read already in progress
        // each end the call without starting a read.
        if (!TextUtils.isEmpty(channel)){
            return;
        }

        if (context == null){
            return;
        }

        if (loading.get()){
            return;
        }
        // Clearing resultReady lets the coming onReadResult be accepted instead of being dropped
        // as a duplicate.
        resultReady.set(false);
        loading.set(true);

        NetChannelReader.getChannelInfo(context, context.getPackageName(), this);

    }

    public void init(Context context){
        this.context = context.getApplicationContext();
        // A channel saved by an earlier onReadResult is reused, so the APK is not read again.
        channel = ChannelStore.getInstance(this.context).getChannel();
        if (TextUtils.isEmpty(channel)) {
            //如果本地没有，读渠道信息
            ChannelReader.readChannelInfo(this.context, this);
        } else {
            LOG.d(decrypt_string.decrypt(new int[]{20581, 38, 13, 4, 11, 11, 0, 9, 44, 11, 3, 10, 40, 4, 11, 4, 2, 0, 23}), decrypt_string.decrypt(new int[]{61685, 156, 155, 156, 129, 217, 213, 157, 148, 134, 213, 144, 131, 144, 135, 213, 134, 144, 129, 213, 150, 157, 148, 155, 155, 144, 153, 213, 156, 155, 147, 154, 219, 219}));
            // A stored channel counts as a ready result, and the stored status decides whether
            // addCallback answers from it or asks the server again.
            resultReady.set(true);
            status = ChannelStore.getInstance(this.context).getStatus();
        }
    }


    /**
     * 添加结果回调
     */
    public void addCallback(ChannelInfoCallback callback){
        callbacks.add(callback);

        // Ready with status 1 means the channel is already known to be enabled, so no request is
        // made; any other status asks the server again. When no result is ready, the callback
        // waits in the list and onReadResult issues the request.
        if (resultReady.get()) {

            if (status == 1) {
                notifyCallbacks(cachedChannel);
            } else {
                requestChannelInfo();
            }

        } else {
            LOG.d(decrypt_string.decrypt(new int[]{17250, 33, 10, 3, 12, 12, 7, 14, 43, 12, 4, 13, 47, 3, 12, 3, 5, 7, 16}), decrypt_string.decrypt(new int[]{40802, 5, 7, 22, 33, 18, 33, 10, 3, 12, 12, 7, 14, 43, 12, 4, 13, 78, 66, 21, 3, 11, 22, 66, 4, 13, 16, 66, 1, 10, 3, 12, 12, 7, 14, 66, 16, 7, 3, 6, 66, 16, 7, 17, 23, 14, 22}));
        }
    }

    private void requestChannelInfo(){

        // Without a channel there is nothing to ask about, so waiting callers get the fallback
        // text that notifyCallbacks substitutes for null.
        if (TextUtils.isEmpty(channel)) {
            notifyCallbacks(null);
            return;
        }

        ChannelInfoRequest.requestChannelInfo(context.getPackageName(), channel, new ResultCallback() {
            @Override
            public void onResult(int isEnable, String message) {

                // Codes -1 and -2 from ChannelInfoRequest (load or server failure) reset status to
                // 0 and report the code; for example a -2 result reports "-2".
                if (isEnable != 0 && isEnable != 1) {
                    status = 0;
                    //后台上报
                    StatsReporter.reportEvent(context, decrypt_string.decrypt(new int[]{56976, 169, 160, 161, 169}), new String[]{String.valueOf(isEnable)});
                } else {

                    if (isEnable == 0) {
                        status = 2;
                    } else {
                        status = 1;
                        // Only the enabled outcome is persisted, so init can restore status 1 on a
                        // later start.
                        ChannelStore.getInstance(context).setStatus(1);
                    }

                }
                notifyCallbacks(message);
            }
        });

    }

    public interface ResultCallback {
        void onResult(int isEnable, String message);
    }

    @Override
    public void onReadResult(String channel) {
        String message = decrypt_string.decrypt(new int[]{46459, 20, 21, 41, 30, 26, 31, 41, 30, 8, 14, 23, 15, 87, 91, 21, 30, 30, 31, 91, 13, 30, 9, 18, 29, 2, 70}) + callbacks.size();
        String tag = decrypt_string.decrypt(new int[]{25502, 221, 246, 255, 240, 240, 251, 242, 215, 240, 248, 241, 211, 255, 240, 255, 249, 251, 236});
        LOG.d(tag, message);
        loading.set(false);
        // A second result for the same read is dropped, so channel is stored and sent to the
        // server once per read.
        if (resultReady.get()) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{11642, 21, 20, 40, 31, 27, 30, 40, 31, 9, 15, 22, 14, 86, 90, 27, 22, 8, 31, 27, 30, 3, 90, 9, 31, 14, 90, 25, 18, 27, 20, 20, 31, 22, 90, 19, 20, 28, 21, 91}));
            return;
        }

        resultReady.set(true);
        this.channel = channel;
        ChannelStore.getInstance(context).saveChannel(channel);
        sendChannelInfoToServer();

        // Callers that called addCallback before the read finished are served now.
        if(callbacks.size() > 0){
            requestChannelInfo();
        }
    }

    private void sendChannelInfoToServer(){
        // Nothing is sent when the channel is empty or the dynamic client is connected.
        if(!TextUtils.isEmpty(channel) && !DynamicClientManager.getInstance().isConnected()){
            SendChannelInfoCommand command=new SendChannelInfoCommand();
            command.setParams(channel);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(),command);
            String message = decrypt_string.decrypt(new int[]{16166, 69, 71, 74, 74, 68, 71, 69, 77, 114, 73, 103, 86, 77, 10, 6, 69, 78, 71, 72, 72, 67, 74, 111, 72, 64, 73, 27}) + channel;
            LOG.d(decrypt_string.decrypt(new int[]{16530, 209, 250, 243, 252, 252, 247, 254, 219, 252, 244, 253, 223, 243, 252, 243, 245, 247, 224}),message);
        }
    }

    private void notifyCallbacks(String message){

        if (callbacks.size() == 0) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                // A null message (no channel, or a failed request without a message) becomes a
                // fixed non-null fallback. Status 1 overrides it with the channel itself, so
                // callers receive the channel when it is enabled and the server message otherwise.
                String result = message;
                if (result == null) {
                    result = decrypt_string.decrypt(new int[]{219});
                }

                if (status == 1){
                    result = channel;
                }

                // Each callback is removed from the list as it is delivered, so each fires once.
                while (!callbacks.isEmpty()) {
                    callbacks.remove(0).onReadResult(result);
                }

                String message = decrypt_string.decrypt(new int[]{17477, 38, 36, 41, 41, 39, 36, 38, 46, 17, 42, 6, 53, 105, 101, 38, 45, 36, 43, 43, 32, 41, 12, 43, 35, 42, 120}) + result;
                LOG.d(decrypt_string.decrypt(new int[]{64054, 117, 94, 87, 88, 88, 83, 90, 127, 88, 80, 89, 123, 87, 88, 87, 81, 83, 68}), message);
            }
        });
    }

}
