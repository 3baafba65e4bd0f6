package com.qq.e.comm.plugin.f;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.config4.ConfigLoader;
import com.qq.e.comm.plugin.http.BytesRequest;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.network.RequestSubmitter;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app reports: config task 1 names apps in levels (lists of package names split by commas);
 * those installed on the device are reported, each with its level's tag, to the network's config
 * server. The report of the start (type 1) takes two levels, the daily one (type 2) one level.
 */
public class ReportManager {
    private static final ReportManager instance = new ReportManager();
    /** What was last sent, by report type; the ad requests carry it. */
    private final Map<Integer, JSONArray> sent = new ConcurrentHashMap<Integer, JSONArray>();

    public static ReportManager getInstance() {
        return instance;
    }

    static String getLogTag() {
        return ReportManager.class.getSimpleName();
    }

    /** The report of the network's start. */
    public void init(Context context) {
        new ConfigTypeOne().read(new ThreeLevelReportListener(this, context));
    }

    /** The daily report, with the stat of the host's global settings. */
    public void flush() {
        Context context = PluginManager.getInstance().getAppContext();
        new ConfigTypeOne().read(new TimestampedReportListener(this, context));
        new SettingReporter(this).run();
    }

    /** Each app of the level that is installed, as "package:tag". */
    static void addReports(ReportManager reportManager, Context context, String level, List<String> reports, int tag) {
        if (TextUtils.isEmpty(level) || context == null) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : level.split(",")) {
            packageName = packageName.trim();
            if (packageName.isEmpty()) {
                continue;
            }
            try {
                packageManager.getPackageInfo(packageName, 0);
                reports.add(packageName + ":" + tag);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed: not reported
            }
        }
    }

    /** Posts the reports with their type; nothing is sent without a server or a report. */
    static void sendReports(ReportManager reportManager, Context context, List<String> reports, int reportType) {
        JSONArray list = new JSONArray(reports);
        reportManager.sent.put(reportType, list);
        String url = ConfigLoader.getInstance().getRequestUrl();
        if (reports.isEmpty() || TextUtils.isEmpty(url)) {
            Logger.log(getLogTag(), "no report sent, type " + reportType);
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("type", reportType);
            body.put("list", list);
        } catch (JSONException e) {
            return;
        }
        BytesRequest request = new BytesRequest(url, body.toString().getBytes(Charset.forName("UTF-8")));
        RequestExecutor.getInstance().submit(request, RequestSubmitter.RequestType.POST,
                new ReportErrorHandler(reportManager, reportType));
    }

    /** The last sent reports by type. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<Integer, JSONArray> entry : sent.entrySet()) {
                json.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } catch (JSONException e) {
            Logger.log(getLogTag(), e.getMessage());
        }
        return json;
    }
}
