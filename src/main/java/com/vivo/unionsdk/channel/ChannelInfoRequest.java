/*
 * Asks a remote endpoint whether a package's channel is enabled and reduces the answer to one
 * integer for ChannelInfoManager.ResultCallback. requestChannelInfo sends the package and channel
 * as parameters through DataLoader. DataLoader's parser turns the JSON body into a
 * ChannelInfoResult, and its listener maps the outcome to 1 for enabled, 0 for disabled, -2 for an
 * unsuccessful answer or a non-zero failure code, and -1 for any other load failure.
 */
package com.vivo.unionsdk.channel;

import com.common.decrypt_string;
import com.vivo.unionsdk.media.BaseParser;
import com.vivo.unionsdk.media.DataLoadListener;
import com.vivo.unionsdk.media.DataLoader;
import com.vivo.unionsdk.media.ParsedData;
import com.vivo.unionsdk.media.TaskInfo;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

public class ChannelInfoRequest {

    public static void requestChannelInfo(final String pkg, final String channel, final ChannelInfoManager.ResultCallback callback){

        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put(decrypt_string.decrypt(new int[]{40339, 240, 251, 242, 253, 253, 246, 255, 218, 253, 245, 252}), channel);
        mapParams.put(decrypt_string.decrypt(new int[]{35573, 148, 133, 133, 165, 148, 150, 158, 148, 146, 144}), pkg);

        DataLoadListener dataLoadListener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(TaskInfo taskInfo) {
                // A failed load that carries a non-zero task code gives -2; a null task or code 0
                // gives -1, and ChannelInfoManager treats both as failure.
                if(taskInfo != null && taskInfo.getCode() != 0){
                    callback.onResult(-2, null);
                }else{
                    callback.onResult(-1, null);
                }
            }

            @Override
            public void onDataLoadSucceeded(ParsedData parsedData) {

                // The cast relies on the parser below returning a ChannelInfoResult for each
                // parsed body.
                ChannelInfoResult channelInfoResult = (ChannelInfoResult) parsedData;
                if (channelInfoResult.isSuccess()) {
                    int result = channelInfoResult.isEnabled() ? 1 : 0;
                    callback.onResult(result, channelInfoResult.getMessage());
                } else {
                    // The server answered but not successfully, and its message is still passed
                    // along to the caller.
                    callback.onResult(-2, channelInfoResult.getMessage());
                }

            }
        };

        BaseParser baseParser = new BaseParser() {
            @Override
            protected ParsedData parseData(JSONObject json) {
                // Builds the result from a numeric code, a name string and a boolean flag in the
                // JSON; the listener above reads it back through isSuccess, isEnabled and
                // getMessage.
                ChannelInfoResult channelInfoResult = new ChannelInfoResult();
                int code = JsonParser.getInt(json, decrypt_string.decrypt(new int[]{55112, 43, 39, 44, 45}));
                channelInfoResult.setCode(code);
                channelInfoResult.setName(JsonParser.getString(json, decrypt_string.decrypt(new int[]{3029, 184, 176, 166, 166, 180, 178, 176})));
                channelInfoResult.setEnabled(JsonParser.getBoolean(json, decrypt_string.decrypt(new int[]{62240, 68, 65, 84, 65})));
                return channelInfoResult;
            }
        };

        DataLoader.load(decrypt_string.decrypt(new int[]{16317, 213, 201, 201, 205, 206, 135, 146, 146, 215, 210, 212, 211, 201, 147, 203, 212, 203, 210, 147, 222, 210, 208, 147, 222, 211, 146, 210, 205, 206, 146, 220, 209, 209, 210, 202, 254, 213, 220, 211, 211, 216, 209, 244, 211, 219, 210}), mapParams, dataLoadListener, baseParser);
    }

}
