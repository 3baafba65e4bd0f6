/*
 * Asks a remote service whether an ad's download may go ahead, and returns a package id to a
 * ComplianceCallback. request checks that a DownloadListener is configured, then builds the URL
 * and a JSON body on a background executor and posts them through that listener. Responses go to
 * handleResponse; errors go to sendRequest, which reposts the same URL and body up to a limit and
 * then shows a toast. One retryCount on the singleton is shared by all requests: it picks the base
 * address in buildUrl and is reset on a non-empty response or when retries run out. Most failure
 * outcomes are also reported as numbered status events.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.HttpCallback;
import com.ss.android.download.api.config.DownloadListener;
import com.ss.android.downloadlib.AppExecutors;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.model.AdTaskPoster;
import com.ss.android.downloadlib.db.DownloadEventSender;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ComplianceRequester {

    /**
     * Shared by all concurrent requests because the class is a singleton; a count below 3 selects
     * the first base address, and at 6 the next failure gives up.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);


    public static ComplianceRequester getInstance() {
        // The holder class is initialized on the first call, so the JVM creates the instance
        // lazily and only once.
        return ComplianceRequester.SingletonHolder.INSTANCE;
    }

    private ComplianceRequester() {
    }

    private String buildUrl() {
        StringBuilder sb = new StringBuilder();
        // Counts 0 to 2 use the first base address and 3 or more the second; it is read only when
        // a new request builds its URL, because retries reuse the URL they were given.
        if (retryCount.get() < 3) {
            sb.append(decrypt_string.decrypt(new int[]{51351, 255, 227, 227, 231, 228, 173, 184, 184, 246, 231, 231, 228, 185, 245, 238, 227, 242, 228, 241, 254, 242, 251, 243, 185, 244, 248, 250}));
        } else {
            sb.append(decrypt_string.decrypt(new int[]{43830, 94, 66, 66, 70, 69, 12, 25, 25, 87, 70, 70, 69, 24, 84, 79, 66, 83, 69, 80, 95, 83, 90, 82, 27, 84, 24, 85, 89, 91}));
        }
        // The same fixed path is appended to either base.
        sb.append(decrypt_string.decrypt(new int[]{35506, 157, 209, 199, 193, 198, 221, 223, 215, 192, 157, 211, 194, 219, 157, 211, 194, 194, 157, 214, 215, 215, 194, 237, 222, 219, 220, 217}));
        return sb.toString();
    }

    public void request(final AdTaskPoster adTask, final ComplianceCallback listener) {
        // Without a listener nothing can be posted, so the request is abandoned with status 401
        // and the callback is never called.
        if (DownloadConfig2.getDownloadListener() == null) {
            com.ss.android.downloadlib.errorreport.ErrorReporter.getInstance()
                    .reportMessage(decrypt_string.decrypt(new int[]{39867, 220, 222, 207, 255, 212, 204, 213, 215, 212, 218, 223, 245, 222, 207, 204, 212, 201, 208, 253, 218, 216, 207, 212, 201, 194, 155, 134, 134, 155, 245, 238, 247, 247}));
            sendEvent(401, adTask);
            return;
        }
        AppExecutors.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final String url = buildUrl();
                // true selects the app-info branch of buildBody, and 4 is sent as the page type.
                final byte[] body = buildBody(adTask, true, 4);
                postRequest(adTask, url, body, listener);

            }
        });
    }


    private void sendRequest(final AdTaskPoster adTask, final String url, final byte[] body, final ComplianceCallback listener) {
        // Traced from zero: failures 1 to 6 raise the count to 6 and repost, and the seventh
        // failure finds 6, so at most seven posts are made before giving up with a toast, a reset
        // to 0 and status 402.
        if (retryCount.get() < 6) {
            retryCount.incrementAndGet();
            postRequest(adTask, url, body, listener);
        } else {
            final String errorMessage = decrypt_string.decrypt(new int[]{19845, 70358, 73672, 78548, 78681, 66440, 66294, 111241, 116338, 79752,72075, 72712, 116304});
            showError(errorMessage);
            retryCount.set(0);
            sendEvent(402, adTask);
        }
    }

    private void postRequest(final AdTaskPoster adTask, final String url, final byte[] body, final ComplianceCallback listener) {
        DownloadListener downloadListener = DownloadConfig2.getDownloadListener();
        // The third argument is a fixed string and the fourth is 0; an error leads back here
        // through sendRequest with unchanged URL and body.
        downloadListener.post(url, body, decrypt_string.decrypt(new int[]{62647, 214, 199, 199, 219, 222, 212, 214, 195, 222, 216, 217, 152, 221, 196, 216, 217, 140, 151, 212, 223, 214, 197, 196, 210, 195, 138, 194, 195, 209, 154, 143}), 0, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                handleResponse(adTask, response, listener);
            }

            @Override
            public void onError(Throwable throwable) {
                sendRequest(adTask, url, body, listener);
            }

        });
    }

    private void showError(final String errorMessage) {
        // Posting to the main handler keeps the toast on the UI thread, whichever thread reported
        // the failure.
        DownloadTaskManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                DownloadConfig2.getDownloadSettings().showToast(6,
                        DownloadConfig2.getContext(),
                        null,
                        errorMessage,
                        null,
                        0
                );

            }
        });
    }

    /**
     * The download URL, the package name and the constant 50 are written in both branches.
     * containAppInfo true adds the host app's package name, the default model's extra and, when
     * positive, pageType. false adds the ad id as a string and the deep link's web URL, and
     * reports an error when the deep link or its URL is missing.
     */
    private byte[] buildBody(AdTaskPoster adTask, boolean containAppInfo, int pageType) {
        JSONObject body = new JSONObject();
        try {
            body.put(decrypt_string.decrypt(new int[]{63874, 230, 237, 245, 236, 238, 237, 227, 230, 221, 247, 240, 238}), adTask.getDownloadUrl());
            body.put(decrypt_string.decrypt(new int[]{29276, 44, 61, 63, 55, 61, 59, 57, 3, 50, 61, 49, 57}), adTask.getPackageName());
            body.put(decrypt_string.decrypt(new int[]{31233, 98, 96, 109, 109, 94, 114, 98, 100, 111, 100}), 50);
            if (containAppInfo) {
                body.put(decrypt_string.decrypt(new int[]{18906, 169, 191, 180, 190, 191, 168, 133, 170, 187, 185, 177, 187, 189, 191, 133, 180, 187, 183, 191}), DownloadConfig2.getContext().getPackageName());
                body.put(decrypt_string.decrypt(new int[]{59213, 62, 40, 35, 41, 40, 63, 18, 59, 40, 63, 62, 36, 34, 35}), DownloadConfig2.getDefaultModel().extra);
                // A pageType of 0 or less leaves the field out.
                if (pageType > 0) {
                    body.put(decrypt_string.decrypt(new int[]{38408, 123, 124, 103, 122, 109}), pageType);
                }
            } else {
                body.put(decrypt_string.decrypt(new int[]{41814, 63, 50}), String.valueOf(adTask.getAdId()));
                if (adTask.getModel().getDeepLink() != null) {
                    if (TextUtils.isEmpty(adTask.getModel().getDeepLink().getWebUrl())) {
                        com.ss.android.downloadlib.errorreport.ErrorReporter.getInstance()
                                .reportMessage(decrypt_string.decrypt(new int[]{8667, 172, 190, 185, 132, 174, 169, 183, 251, 178, 168, 251, 181, 174, 183, 183}));
                    }
                    // org.json removes the key when put is given null, so a missing web URL leaves
                    // no field rather than a null one.
                    body.put(decrypt_string.decrypt(new int[]{56656, 39, 53, 50, 15, 37, 34, 60}), adTask.getModel().getDeepLink().getWebUrl());
                } else {
                    com.ss.android.downloadlib.errorreport.ErrorReporter.getInstance()
                            .reportMessage(decrypt_string.decrypt(new int[]{3427, 7, 6, 6, 19, 15, 10, 13, 8, 67, 10, 16, 67, 13, 22, 15, 15}));
                }
            }
        } catch (Exception e) {
            // A failed put is only reported; the fields written so far are still returned.
            com.ss.android.downloadlib.errorreport.ErrorReporter.getInstance()
                    .reportMessage(decrypt_string.decrypt(new int[]{65280, 112, 97, 114, 97, 109, 32, 98, 117, 105, 108, 100, 32, 101, 114, 114, 111, 114}));
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return body.toString().getBytes();
    }

    private void handleResponse(final AdTaskPoster adTask, String response, final ComplianceCallback listener) {
        try {
            // A null or empty response counts as failure 404 and leaves the retry count as it was;
            // any non-empty one resets the count before parsing, even if the result then fails.
            if (!TextUtils.isEmpty(response)) {
                retryCount.set(0);
                ComplianceInfo info = ComplianceInfo.fromJson(response);
                // Any non-zero download status is a refusal (403), and a zero status with no
                // package id is 405; only a response that passes both checks reaches onSuccess
                // with the id.
                if (info.getDownloadStatus() != 0) {
                    sendEvent(403, adTask);
                    listener.onFailure();
                    return;
                }
                if (TextUtils.isEmpty(info.getPackageId())) {
                    sendEvent(405, adTask);
                    listener.onFailure();
                    return;
                }
                listener.onSuccess(info.getPackageId());

            } else {
                com.ss.android.downloadlib.errorreport.ErrorReporter.getInstance()
                        .reportMessage(decrypt_string.decrypt(new int[]{19701, 135, 144, 134, 133, 154, 155, 134, 144, 213, 150, 154, 155, 129, 144, 155, 129, 213, 156, 134, 213, 155, 128, 153, 153}));
                sendEvent(404, adTask);
                listener.onFailure();
            }
        } catch (Exception e) {
            // A parse or callback exception is only reported, so the listener gets neither
            // onSuccess nor onFailure.
            com.ss.android.downloadlib.errorreport.ErrorReporter.getInstance()
                    .reportError(e, decrypt_string.decrypt(new int[]{44787, 183, 156, 132, 157, 159, 156, 146, 151, 190, 154, 134, 154, 190, 146, 129, 152, 150, 135, 187, 150, 159, 131, 150, 129, 211, 131, 146, 129, 128, 150, 161, 150, 128, 131, 156, 157, 128, 150}));
        }

    }


    /**
     * Same shape as the status events in ComplianceEvents, but sent through sendEventWithJson with
     * this class's own tag and key.
     */
    public void sendEvent(int status, AdTaskPoster adTask) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{2299, 159, 148, 140, 149, 151, 148, 154, 159, 164, 150, 146, 142, 146, 164, 150, 154, 137, 144, 158, 143, 164, 157, 154, 146, 151, 164, 152, 148, 159, 158}), status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{15997, 26, 24, 9, 34, 16, 20, 8, 20, 34, 16, 28, 15, 22, 24, 9, 34, 30, 18, 16, 13, 17, 20, 28, 19, 30, 24, 34, 24, 15, 15, 18, 15}), jsonObject, adTask);
    }

    public void sendEventWithExtra(int status, AdTaskPoster adTask, JSONObject extra) {
        try {
            // The status is written into the caller's own extra object, so the caller sees the
            // added field afterwards.
            extra.putOpt(decrypt_string.decrypt(new int[]{45559, 147, 152, 128, 153, 155, 152, 150, 147, 168, 154, 158, 130, 158, 168, 154, 150, 133, 156, 146, 131, 168, 132, 130, 148, 148, 146, 132, 132, 168, 133, 146, 132, 130, 155, 131}), status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{65198, 201, 203, 218, 241, 195, 199, 219, 199, 241, 195, 207, 220, 197, 203, 218, 241, 205, 193, 195, 222, 194, 199, 207, 192, 205, 203, 241, 221, 219, 205, 205, 203, 221, 221}), extra, adTask);
    }


    private static class SingletonHolder {
        private static ComplianceRequester INSTANCE = new ComplianceRequester();
    }
}
