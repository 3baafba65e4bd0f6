/*
 * Decides, on a download click for an ad model, whether to route it through a flow backed by
 * fetched app details or to resume the normal download. handleDownloadClick first looks in
 * ComplianceInfoCache. On a miss it builds a query from an id read from the model's log extra and
 * from the package name, fetches it through the configured download listener, and
 * parseDownloadResponse turns the reply into a DownloadInfo2 that is cached and whose image is
 * loaded through BitmapCache. A chained step then either calls dismissDelegate with that info's
 * key or falls back to continueDownload. setActivity and takeActivity pass one activity between
 * callers.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.ss.android.download.api.config.HttpCallback;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadActionHandler;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.model.AdTaskPoster;
import com.ss.android.downloadlib.addownload.model.DownloadInfo2;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.errorreport.ErrorReporter;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.downloadlib.util.TaskChain;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplianceManager {


    /**
     * Held softly so the stored activity does not block collection; set by setActivity and cleared
     * by takeActivity.
     */
    private SoftReference<Activity> activityRef;

    private ComplianceManager() {
    }

    public static ComplianceManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static ComplianceManager instance = new ComplianceManager();
    }

    /**
     * Passes the value straight to TTDelegateActivity.startComplianceActivity; the callers in this
     * class pass a DownloadInfo2 key.
     */
    public void dismissDelegate(long delayMs) {
        TTDelegateActivity.startComplianceActivity(delayMs);
    }

    /**
     * True only when the model is an ad, the settings flag is nonzero (optInt yields 0 when the
     * key is absent, so a missing setting disables it), the deep link has a non-empty web URL, and
     * that URL does not fully match the pattern from settings or its built-in default.
     */
    public boolean isWebUrlSupported(DownloadModel downloadModel) {
        if (!downloadModel.isAd()) {
            return false;
        }
        if (DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{25044, 181, 176, 139, 184, 164, 139, 167, 188, 187, 163, 139, 181, 164, 164, 139, 176, 189, 181, 184, 187, 179})) == 0) {
            return false;
        }

        String weburl = downloadModel.getDeepLink() == null ? null : downloadModel.getDeepLink().getWebUrl();
        if (TextUtils.isEmpty(weburl)) {
            return false;
        }

        return !Pattern.compile(
                DownloadConfig2.getExtraSettings().optString(decrypt_string.decrypt(new int[]{63485, 156, 153, 162, 156, 145, 145, 146, 138, 162, 138, 152, 159, 162, 136, 143, 145, 162, 143, 152, 154, 152, 133}), decrypt_string.decrypt(new int[]{51820, 66, 71, 68, 27, 27, 27, 66, 15, 4, 9, 2, 11, 22, 5, 6, 5, 13, 2, 22, 4, 13, 2, 66, 15, 3, 1, 16, 27, 27, 27, 66, 24, 3, 25, 24, 5, 13, 3, 28, 13, 11, 9, 66, 15, 3, 1, 67, 24, 9, 24, 30, 5, 31, 67, 28, 13, 11, 9, 16, 13, 8, 66, 24, 3, 25, 24, 5, 13, 3, 66, 15, 3, 1, 67, 24, 9, 24, 30, 5, 31, 67, 28, 13, 11, 9, 69, 66, 71}))
        ).matcher(weburl).matches();
    }

    /**
     * Returns false only when neither an id nor a package name is available, leaving the click to
     * the caller; otherwise returns true while the network outcome arrives later.
     */
    public boolean handleDownloadClick(AdTaskPoster task) {
        // Stays 0 when the log extra is empty, unparsable or lacks the field, and 0 is then used
        // as is for the cache lookup.
        long extraId = 0;
        if (!TextUtils.isEmpty(task.model.getLogExtra())) {
            try {
                JSONObject jsonObject = new JSONObject(task.model.getLogExtra());
                extraId = DownloadUtils.optLongValue(jsonObject, decrypt_string.decrypt(new int[]{63954, 177, 189, 188, 164, 183, 160, 166, 141, 187, 182}));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A non-positive id only sends status 3; the flow goes on, since the package name
            // alone can still build a query.
            if (extraId <= 0) {
                ComplianceEvents.sendStatusEvent(3, task);
            }
        } else {
            // An empty log extra sends status 9 and reports a message, then continues the same
            // way.
            ComplianceEvents.sendStatusEvent(9, task);
            ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{29532, 46, 57, 45, 41, 57, 47, 40, 29, 44, 44, 21, 50, 58, 51, 124, 59, 57, 40, 16, 51, 59, 25, 36, 40, 46, 61, 124, 50, 41, 48, 48}));
        }
        final long id = task.id;
        // Looks up cached details by the pair of log-extra id and task id.
        DownloadInfo2 modelExtra = ComplianceInfoCache.getInstance().getInfo(extraId, id);

        // Cache hit: reload the image (served at once if BitmapCache still holds it), call
        // dismissDelegate with the key and send an event, all without a network request.
        if (modelExtra != null) {
            BitmapCache.getInstance().loadBitmap(modelExtra.getKey(), id, modelExtra.imageUrl);
            dismissDelegate(modelExtra.getKey());
            ComplianceEvents.sendEventForModel(decrypt_string.decrypt(new int[]{21985, 141, 145, 190, 128, 145, 145, 190, 133, 136, 128, 141, 142, 134, 190, 149, 147, 152, 190, 146, 137, 142, 150}), task);
            return true;
        }

        // Query parameters: the id segment only for a positive id, the package segment when a
        // package name exists, with a separator between them only when both are present.
        StringBuilder sb = new StringBuilder();
        if (extraId > 0) {
            sb.append(decrypt_string.decrypt(new int[]{27039, 252, 240, 241, 233, 250, 237, 235, 192, 246, 251, 162})).append(extraId);
        }
        if (!TextUtils.isEmpty(task.model.getPackageName())) {
            if (sb.length() > 0) {
                sb.append(decrypt_string.decrypt(new int[]{39289, 95}));
            }
            sb.append(decrypt_string.decrypt(new int[]{9576, 24, 9, 11, 3, 9, 15, 13, 55, 6, 9, 5, 13, 85})).append(task.model.getPackageName());
        }
        // Nothing to query on: status 6 and false.
        if (sb.length() <= 0) {
            ComplianceEvents.sendStatusEvent(6, task);
            return false;
        }
        String url = decrypt_string.decrypt(new int[]{18657, 137, 149, 149, 145, 146, 219, 206, 206, 128, 145, 145, 146, 207, 142, 130, 132, 128, 143, 132, 143, 134, 136, 143, 132, 207, 130, 142, 140, 206, 130, 148, 146, 149, 142, 140, 132, 147, 206, 128, 145, 136, 206, 128, 145, 145, 206, 145, 138, 134, 190, 136, 143, 135, 142, 222}) + sb.toString();
        // Final copy because extraId is reassigned above and the anonymous classes can only
        // capture effectively final locals.
        final long extraIdCopy = extraId;

        TaskChain.create(new TaskChain.Task<String, Boolean>() {
            @Override
            public Boolean run(String input) {

                // One-element array as a writable holder for the callback; the task returns it as
                // it stands when execute returns, so it is false unless onResponse has set it by
                // then.
                final boolean[] val = new boolean[1];
                HashMap<String, Object> headers = new HashMap<>();
                DownloadConfig2.getDownloadListener().execute("GET", input, headers, new HttpCallback() {
                    @Override
                    public void onResponse(String content) {
                        val[0] = parseDownloadResponse(extraIdCopy, id, content);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A network error sends status 2, and the false result makes the chained
                        // step fall back to continueDownload.
                        ComplianceEvents.sendStatusEventById(2, id);
                        val[0] = false;
                    }
                });
                return val[0];
            }
        }, url).then(new TaskChain.Task<Boolean, Object>() {
            @Override
            public Object run(Boolean input) {
                // On success the key is rebuilt from the same pair parseDownloadResponse stored,
                // so it names the cached entry.
                if (input) {
                    dismissDelegate(DownloadInfo2.makeKey(extraIdCopy, id));
                    ComplianceEvents.sendEvent(decrypt_string.decrypt(new int[]{8379, 215, 203, 228, 218, 203, 203, 228, 223, 210, 218, 215, 212, 220, 228, 207, 201, 194, 228, 200, 211, 212, 204}), id);
                } else {
                    continueDownload(id);
                }

                return null;
            }
        }).start();
        return true;
    }

    /**
     * Returns true only when the reply parses, the nested object is present and non-empty, and
     * every pair element is a JSON object. Then it caches the details and starts the image load;
     * any exception reports an error, sends status 7 and caches nothing.
     */
    private boolean parseDownloadResponse(long extraId, long id, String content) {
        String blank;
        try {
            JSONObject root = new JSONObject(content);
            blank = decrypt_string.decrypt(new int[]{43120, 0, 17, 19, 27, 17, 23, 21});
            JSONObject modelJson = root.optJSONObject(blank);
            if (modelJson == null || modelJson.length() == 0) {
                ComplianceEvents.sendStatusEventById(7, id);
                return false;
            }

            // String fields missing from the reply become empty strings through optString.
            DownloadInfo2 downloadInfo = new DownloadInfo2();
            downloadInfo.extraId = extraId;
            downloadInfo.id = id;

            blank = decrypt_string.decrypt(new int[]{25340, 149, 159, 147, 146, 163, 137, 142, 144});
            downloadInfo.imageUrl = modelJson.optString(blank);
            blank = decrypt_string.decrypt(new int[]{35141, 36, 53, 53, 26, 43, 36, 40, 32});
            downloadInfo.label = modelJson.optString(blank);
            blank = decrypt_string.decrypt(new int[]{4134, 86, 71, 69, 77, 71, 65, 67, 121, 72, 71, 75, 67});
            downloadInfo.detail = modelJson.optString(blank);
            blank = decrypt_string.decrypt(new int[]{92, 42, 57, 46, 47, 53, 51, 50, 3, 50, 61, 49, 57});
            downloadInfo.description = modelJson.optString(blank);
            blank = decrypt_string.decrypt(new int[]{7358, 218, 219, 200, 219, 210, 209, 206, 219, 204, 225, 208, 223, 211, 219});
            downloadInfo.summary = modelJson.optString(blank);
            blank = decrypt_string.decrypt(new int[]{20181, 165, 186, 185, 188, 182, 172, 138, 160, 167, 185});
            downloadInfo.remark = modelJson.optString(blank);

            blank = decrypt_string.decrypt(new int[]{38210, 50, 39, 48, 47, 43, 49, 49, 43, 45, 44, 49});
            JSONArray pairs = modelJson.optJSONArray(blank);
            if (pairs != null) {
                for (int i = 0; i < pairs.length(); i++) {
                    // A non-object element throws ClassCastException here, which the outer catch
                    // turns into a failed parse.
                    JSONObject pair = (JSONObject) pairs.get(i);
                    String key = decrypt_string.decrypt(new int[]{42041, 73, 92, 75, 84, 80, 74, 74, 80, 86, 87, 102, 87, 88, 84, 92});
                    String val = pair.optString(key);
                    key = decrypt_string.decrypt(new int[]{19246, 94, 75, 92, 67, 71, 93, 93, 71, 65, 64, 113, 74, 75, 93, 77});
                    String val2 = pair.optString(key);
                    downloadInfo.pairs.add(new Pair<>(val, val2));
                }
            }

            // Cached before the image load starts so a later click takes the cache-hit path in
            // handleDownloadClick.
            ComplianceInfoCache.getInstance().putInfo(downloadInfo);
            BitmapCache.getInstance().loadBitmap(downloadInfo.getKey(), id, downloadInfo.imageUrl);
            return true;
        } catch (Exception e) {
            blank = decrypt_string.decrypt(new int[]{46610, 83, 118, 94, 98, 81, 125, 127, 98, 126, 123, 115, 124, 113, 119, 95, 115, 124, 115, 117, 119, 96, 50, 98, 115, 96, 97, 119, 64, 119, 97, 98, 125, 124, 97, 119});
            ErrorReporter.getInstance().reportError(e, blank);
            ComplianceEvents.sendStatusEventById(7, id);
            return false;
        }

    }

    /**
     * Resumes the regular download for the model cached under downloadId by finding its ad task
     * through the download URL. With no such task, status 11 and a warning are sent instead.
     */
    public void continueDownload(long downloadId) {
        AdTaskPoster info = DownloadModelCache.getInstance().getBundle(downloadId);
        DownloadActionHandler adTask = DownloadTaskManager.getInstance().findAdTask(info.model.getDownloadUrl());
        if (adTask != null) {
            adTask.startDownloadFlow(true, true);
        } else {
            ComplianceEvents.sendStatusEventById(11, downloadId);
            ErrorReporter.getInstance().warnMessage(decrypt_string.decrypt(new int[]{31345, 2, 5, 16, 3, 5, 53, 30, 6, 31, 29, 30, 16, 21, 81, 25, 16, 31, 21, 29, 20, 3, 81, 31, 4, 29, 29}));
        }

    }

    public void setActivity(Activity activity) {
        activityRef = new SoftReference<>(activity);
    }

    /**
     * Requires a setActivity call since the last take, because this nulls activityRef and calling
     * get on null throws; the result may be null if the activity was already collected.
     */
    public Activity takeActivity() {
        Activity activity = activityRef.get();
        activityRef = null;
        return activity;
    }
}
