package com.valtevio.rhsdk.utils;

import com.google.gson.Gson;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.YDOrderBean;
import com.valtevio.ydtxcore.net.okhttp.OkHttpService;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the YD server for an order for a payment.
 */
public class YDOrderUtils {

    /**
     * Posts the payment as JSON to the YD host through the shared client and reads the order from
     * the answer; an unsuccessful answer gives null. Blocks, so it runs off the main thread.
     */
    public static YDOrderBean getOrder(YDPayParams params) throws IOException {
        Gson gson = new Gson();
        Request request = new Request.Builder().url(YDSDK.getInstance().getHostURL())
                .post(OkHttpService.service().newJsonRequestBody().setJsonStr(gson.toJson(params))).build();
        try (Response response = OkHttpService.service().singleClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return gson.fromJson(response.body().string(), YDOrderBean.class);
        }
    }
}
