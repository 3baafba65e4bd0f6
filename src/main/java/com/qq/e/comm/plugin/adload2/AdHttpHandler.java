/*
 * Turns the HTTP outcome of one ad request into a LoadCallback result and then asks AdLoader to
 * load again. An exact 200 status stops the monitor, reports, parses the body as a JSON object,
 * feeds it to the config loader, URL reporter and AdLoader.buildResponse, and hands the built
 * result to onSuccess before restarting the monitor and saving config. An unparseable body yields
 * error 5001, any other throwable 3000, and a non-200 status 3001, while transport failures arrive
 * through handleError. Both entry points end with AdLoader.startLoad for the same request params.
 */
package com.qq.e.comm.plugin.adload2;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.report.queue.ReportQueue;
import com.qq.e.comm.plugin.config4.ConfigLoader;
import com.qq.e.comm.plugin.error.AdError2;
import com.qq.e.comm.plugin.network.RequestErrorHandler;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.reporting.AdRequestParams;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.AdDataUtil;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.StringUtil;
import com.qq.ads.comm.plugin.util.UrlReporter;
import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

final class AdHttpHandler extends RequestErrorHandler {
    final AdResponse adResponse;
    final AdRequestParams requestParams;
    /**
     * Shared with the creator and only read here through get(), so each report sees the flag's
     * value at response time.
     */
    final AtomicBoolean loadingFlag;
    final int attempt;
    final AtomicLong loadTime;
    final AdLoader.LoadCallback callback;
    final long startTime;

    AdHttpHandler(AdResponse adResponse, AdRequestParams requestParams, AtomicBoolean loadingFlag, int attempt, AtomicLong loadTime,
                  AdLoader.LoadCallback callback, long startTime) {
        this.adResponse = adResponse;
        this.requestParams = requestParams;
        this.loadingFlag = loadingFlag;
        this.attempt = attempt;
        this.loadTime = loadTime;
        this.callback = callback;
        this.startTime = startTime;
    }

    @Override
    public void onResponse(HttpRequest request, HttpResponse2 response) {
        int code = response.getStatusCode();
        String logTag = decrypt_string.decrypt(new int[]{2462, 189, 242, 241, 255, 250, 223, 218, 204, 251, 237, 189});
        // Only exactly 200 counts as success, so 204 or any other 2xx status takes the error
        // branch.
        if (code == 200) {
            // The monitor stays stopped from here until startMonitor, which is reached only after
            // onSuccess returns without throwing.
            AdLoader.stopMonitor();
            ReportHelper.reportAdShown(this.adResponse, this.requestParams, this.loadingFlag.get(), this.attempt);
            // Declared outside the try so the JSONException branch can report and log it; it stays
            // null if getBody itself throws.
            String body = null;

            try {
                body = response.getBody();
                Logger2.log(logTag, body);
                AdLoader.reportStatus(this.adResponse, this.loadTime.get(), request.isFirstRequest(), this.attempt);
                // Throws JSONException when the body is not a JSON object, for example an HTML
                // error page, which routes to the 5001 branch.
                JSONObject obj = new JSONObject(body);
                ConfigLoader.getInstance().updateConfig(obj);
                String url = request.getUrl();
                UrlReporter.reportFromJson(this.requestParams, obj);
                JSONObject result = AdLoader.buildResponse(this.requestParams, obj, this.adResponse, url);
                // An exception thrown inside onSuccess, startMonitor or saveConfig lands in the
                // Throwable branch, so the callback can then also receive onError with code 3000.
                this.callback.onSuccess(result);
                AdLoader.startMonitor();
                AdDataUtil.saveConfig(obj, PluginManager.getInstance().getAppContext());
            } catch (JSONException ex) {
                ReportHelper.reportContent(this.adResponse, this.requestParams, body);
                JSONObject errObj = new JSONObject();
                String tag = decrypt_string.decrypt(new int[]{8890, 223, 208});

                try {
                    // The inner JSONException is swallowed so the 5001 error is still delivered,
                    // carrying whatever errObj holds.
                    errObj.putOpt(tag, StringUtil.toLogString(body));
                } catch (JSONException ignored) {
                }

                this.callback.onError(new AdError2(errObj.toString(), ex, 5001));
            } catch (Throwable ex) {
                ReportHelper.reportError(this.adResponse, this.requestParams, ex);
                // Catching Throwable includes Errors as well as runtime exceptions; all become
                // code 3000.
                this.callback.onError(new AdError2(ex, 3000));
            }

            // Runs after every 200 response whatever the parse outcome, but never on the non-200
            // branch.
            ReportQueue.stop();
        } else {
            // The HTTP status itself is passed as the code argument to reportLoadSuccess.
            ReportHelper.reportLoadSuccess(this.adResponse, this.requestParams, code, this.loadingFlag.get(), this.attempt);
            GDTLogger.e(decrypt_string.decrypt(new int[]{54567, 109174, 109563, 100901, 101151, 76331, 111, 83, 83, 87, 108433, 111910, 109862, 82553, 21, 23, 23, 76331, 108433, 111910, 109862, 105245, 29}) + code);
            this.callback.onError(
                    new AdError2(decrypt_string.decrypt(new int[]{38697, 97, 93, 93, 89, 122, 93, 72, 93, 92, 90, 9, 76, 91, 91, 70, 91}), 3001));
            Logger2.log(logTag, decrypt_string.decrypt(new int[]{9404, 89069, 88672, 97214, 96900, 121776, 244, 200, 200, 204, 87562, 83133, 89277, 111586, 142, 140, 140, 121776, 87562, 83133, 89277, 92806, 134, 153, 207}), new Object[]{code});
        }

        // Reached after success and failure alike, so a new load is always requested once a
        // response is handled.
        AdLoader.startLoad(this.requestParams);
    }

    @Override
    public void handleError(HttpRequest request, int attemptNumber, Exception error) {
        System.currentTimeMillis();
        // attemptNumber becomes the AdError2 code and, on the next line, the code passed to
        // reportLoadSuccess.
        this.callback.onError(new AdError2(error, attemptNumber));
        ReportHelper.reportLoadSuccess(this.adResponse, this.requestParams, attemptNumber, this.loadingFlag.get(), this.attempt);
        Logger2.logError(decrypt_string.decrypt(new int[]{55352, 27, 84, 87, 89, 92, 121, 124, 106, 93, 75, 27}), error, new Object[0]);

        AdLoader.startLoad(this.requestParams);
    }
}
