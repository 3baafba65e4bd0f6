/*
 * Uploads a stored crash report with an HTTP POST and records each failure as a stat event. handle
 * checks the report URL, the payload and the network type, stores the record in the record field,
 * and wraps this object's call in a FutureTask. For main-thread crashes that task goes to the
 * front of a handler's queue; otherwise it runs inline. handle then blocks on the result. call
 * posts the Base64 payload and reads a JSON reply whose error field decides success, and a
 * successful upload deletes the record's file.
 */
package com.qq.e.comm.plugin.crashreport;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.crash.AppEnv;
import com.qq.e.comm.plugin.crash.HandlerProvider;
import com.qq.e.comm.plugin.device.ConfigType;
import com.qq.e.comm.plugin.charset.Charsets;
import com.qq.ads.comm.plugin.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

/**
 * 奔溃信息的上报者
 *
 */
class CrashReportUploader implements ReportHandler, Callable<Boolean> {

    /**
     * handle sets this just before the task runs, and call reads it, so call depends on handle
     * having run first.
     */
    private CrashRecord record;// nullable

    /**
     * Null, zero-length and all-zero payloads all count as empty, but only the all-zero case is
     * reported. It uses -3 for file-loaded records, which have a null thread, and -2 for live
     * captures.
     */
    private boolean isDataEmpty(CrashRecord crashRecord) {
        byte[] data = crashRecord.data;
        if (data == null || data.length == 0) {
            return true;
        }
        int i = 0, len = data.length;
        for (; i < len && data[i] == 0; i++) ;
        if (i == len) {
            int errorCode = crashRecord.thread == null ? -3 : -2;
            reportUploadError(errorCode, null);
            return true;
        }
        return false;
    }

    @Override
    public Boolean call() throws Exception {
        HttpURLConnection connection = null;
        BufferedWriter writer = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(AppEnv.getReportUrl());
            connection = (HttpURLConnection) url.openConnection();
            // Main-thread crashes get 2000 ms connect and read timeouts instead of 4000 ms, which
            // keeps the blocked caller's wait short.
            connection.setConnectTimeout(record.mainThread ? 2000 : 4000);
            connection.setReadTimeout(record.mainThread ? 2000 : 4000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{34626, 1, 45, 44, 54, 39, 44, 54, 111, 22, 59, 50, 39}),
                    decrypt_string.decrypt(new int[]{64186, 219, 202, 202, 214, 211, 217, 219, 206, 211, 213, 212, 149, 194, 151, 205, 205, 205, 151, 220, 213, 200, 215, 151, 207, 200, 214, 223, 212, 217, 213, 222, 223, 222}));
            writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), Charsets.charset));
            // Flag 11 combines Base64 URL_SAFE, NO_WRAP and NO_PADDING, so the payload becomes a
            // single line with no padding, appended after a fixed prefix.
            String preString = decrypt_string.decrypt(new int[]{30499, 78, 80, 68, 30}) +
                    Base64.encodeToString(record.data, 11);
            writer.write(preString);
            writer.flush();

            // Any status other than 200 is reported with the status itself as the code and counts
            // as failure.
            int responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                reportUploadError(responseCode, null);
                return Boolean.FALSE;
            }

            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String resp;
            while ((resp = reader.readLine()) != null) {
                sb.append(resp);
            }
            resp = sb.toString();
            JSONObject respJson = new JSONObject(resp);

            // optInt yields 0 when the field is absent, so a reply without it counts as success. A
            // nonzero code is reported along with the reply's message field.
            int errCode = respJson.optInt(decrypt_string.decrypt(new int[]{59355, 184, 180, 191, 190}));
            if (errCode != 0) {
                reportUploadError(errCode, respJson.optString(decrypt_string.decrypt(new int[]{43817, 68, 90, 78})));
            }
            return errCode == 0;
        } finally {
            // If the connection failed before the writer or reader was opened, close throws on
            // null. Each catch absorbs that, so disconnect still runs.
            try {
                writer.close();
            } catch (Throwable ignore) {
            }
            try {
                reader.close();
            } catch (Throwable ignore) {
            }
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Throwable ignore) {
            }
        }
    }

    private void reportUploadError(int errorCode, String msg) {
        ReportEvent reportEvent = new ReportEvent(9801001);
        reportEvent.setCode(errorCode);
        if (!TextUtils.isEmpty(msg)) {
            ReportParams2 customInfo = new ReportParams2();
            customInfo.put(decrypt_string.decrypt(new int[]{22757, 136, 150, 130}), msg);
            reportEvent.setExtraParams(customInfo);
        }
        StatReporter.report(reportEvent);
    }

    @Override
    public boolean handle(CrashRecord crashRecord) {

        String url = AppEnv.getReportUrl();
        if (TextUtils.isEmpty(url)) {
            reportUploadError(-1, null);
            return false;
        }

        if (isDataEmpty(crashRecord)) {
            return false;
        }

        // 只在特定网络类型下上报
        ConfigType configType = NetworkUtils.getCurrentNetworkType();
        // Uploads are attempted only on Wi-Fi and 4G; any other network type returns false with no
        // error event.
        if (configType != ConfigType.WIFI && configType != ConfigType.NET_4G) {
            return false;
        }

        this.record = crashRecord;
        // For a main-thread crash, get blocks until the handler runs the task. Otherwise run
        // executes it on this thread before get is reached.
        FutureTask<Boolean> task = new FutureTask<>(this);
        if (crashRecord.mainThread) {
            HandlerProvider.getHandler().postAtFrontOfQueue(task);
        } else {
            task.run();
        }

        // Returns true only after a successful upload. Timeouts map to -4, other failures inside
        // call to -999, interruption to -998 and anything else to -1000.
        try {
            Boolean result = task.get();
            if (result != null && result) {
                if (crashRecord.file != null) {
                    crashRecord.file.delete();
                }
                return true;
            }
            return false;
        } catch (InterruptedException e) {
            reportUploadError(-998, Log.getStackTraceString(e));
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof SocketTimeoutException) {
                reportUploadError(-4, e.getCause().getMessage());
                return false;
            } else {
                reportUploadError(-999, Log.getStackTraceString(e.getCause()));
            }
        } catch (Throwable e) {
            reportUploadError(-1000, Log.getStackTraceString(e));
        }
        return false;
    }
}
