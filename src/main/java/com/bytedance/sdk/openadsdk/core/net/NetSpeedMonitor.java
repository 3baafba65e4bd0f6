/*
 * Measures download speed from GET responses that pass through an HTTP interceptor chain. It keeps
 * the latest value in static volatile fields that getLastSpeed reads. SpeedInterceptor times
 * chain.proceed, and for bodies over 10240 bytes it stores the KB/s rate as formatted text plus
 * the wall-clock time of the measurement. Any other request or response leaves the stored values
 * untouched.
 */
package com.bytedance.sdk.openadsdk.core.net;

import android.os.SystemClock;

import com.bytedance.sdk.component.f.http.Interceptor2;
import com.bytedance.sdk.component.f.http.Request2;
import com.bytedance.sdk.component.network.http.HttpResponseBody;
import com.bytedance.sdk.component.network.http.HttpResponse;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.io.IOException;

/**
 * NetSpeedMonitor：网络下载速度监测器。
 * 
 * <p>功能：
 * <ul>
 *   <li>拦截 GET 请求响应</li>
 *   <li>计算下载速度（KB/s）</li>
 *   <li>记录最后一次测量</li>
 * </ul>
 */
public class NetSpeedMonitor {
    
    /**
     * Written only by SpeedInterceptor and read by getLastSpeed, so volatile keeps the values
     * visible across threads. The two fields are written one after the other, so a reader can
     * briefly see a new speed with the old time.
     */
    private static volatile String lastSpeed = "0";
    private static volatile long lastMeasureTime = 0;
    
    /**
     * 获取最后一次网络速度（供上层业务查询）。
     * 
     * @return 速度值（字符串）；若超过 2 小时未测量则返回默认值
     */
    public static String getLastSpeed() {
        // 7200000 ms is 2 hours. Before the first measurement, lastMeasureTime is 0, so the
        // decoded fallback is returned.
        if (System.currentTimeMillis() - lastMeasureTime < 7200000) {
            return lastSpeed;
        }
        return decrypt_string.decrypt(new int[]{43437, 157});
    }
    
    /**
     * 速度监测拦截器（接入网络拦截链）。
     * 仅监测 GET 请求，计算一次响应的下载速度。
     */
    public static class SpeedInterceptor implements Interceptor2 {
        @Override
        public HttpResponse intercept(Interceptor2.Chain chain) throws IOException {
            // Started before proceed, so the elapsed time covers the rest of the chain.
            // elapsedRealtime is monotonic, so changes to the wall clock do not distort it.
            long startTime = SystemClock.elapsedRealtime();
            Request2 request = chain.request();
            HttpResponse response = chain.proceed(request);
            
            // 仅监测 GET 请求
            if ("GET".equalsIgnoreCase(request.method())) {
                HttpResponseBody body = response.body();
                if (body == null) {
                    // A response without a body is passed through unmeasured.
                    return response;
                }
                long contentLength = body.contentLength();           // 获取响应体大小（字节）
                long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                
                // 计算速度（KB/s）
                if (elapsedTime > 0 && contentLength > 10240) {
                    double speed = (contentLength / 1024.0) / elapsedTime * 1000;
                    lastSpeed = String.format(decrypt_string.decrypt(new int[]{1644, 73, 66, 94, 10}), speed);
                    // Wall-clock time is used here because getLastSpeed compares it against
                    // System.currentTimeMillis().
                    lastMeasureTime = System.currentTimeMillis();
                    String msg = decrypt_string.decrypt(new int[]{62855, 242, 247, 227, 230, 243, 226, 167, 243, 232, 189}) + lastSpeed;
                    String tag = decrypt_string.decrypt(new int[]{34170, 9, 10, 31, 31, 30});
                    Logger2.info(tag, msg);
                }
            }
            return response;
        }
    }
}
