/*
 * Connects audio playback to the shared resource cache. getCachedPath turns a url into the
 * absolute path of an already cached file, or null. download builds a cacheable request that saves
 * into the inner temp directory under the url's md5 name, then reports through Callback2. On
 * completion it looks the path up again with getCachedPath rather than using the File it is given.
 */
package com.qq.e.comm.plugin.media;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.download.DownloadCallback;
import com.qq.e.comm.plugin.cache4.DownloadRequest;
import com.qq.e.comm.plugin.cache4.ResourceCache;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.File;

class MediaDownloader {

    private static final String TAG = "a";

    static String getCachedPath(String url){
        File file = FileUtils2.getCachedFile(url);
        if (file != null){
            return file.getAbsolutePath();
        }
        return null;
    }


    /**
     * An empty url logs a warning and returns without calling either callback method, so the
     * caller receives no result.
     */
    static void download(AdInfo ad,String url, final Callback2 callback){

        if (TextUtils.isEmpty(url)){
            Logger2.warn(TAG,decrypt_string.decrypt(new int[]{60107, 97592, 94810, 107712, 91574, 111610, 92142, 71111,
                    174, 166, 187, 191, 178, 235, 170, 190, 175, 162, 164, 235, 190, 185, 167}));
            return;
        }

        DownloadRequest request = new DownloadRequest.DownloadRequestBuilder()
                .setUrl(url)
                .setFileName(FileUtils2.md5Name(url))
                .setDirectory(FileUtils2.getInnerTempDir())
                .setCacheable(true)
                .setTag(decrypt_string.decrypt(new int[]{25232, 209, 229, 244, 249, 255}))
                .setReportParams(ReportParams.from(ad))
                .build();

        ResourceCache.getInstance().requestCache(request, new DownloadCallback() {
            @Override
            public void onCompleted(File file, long totalLength) {

                Logger2.log(TAG,decrypt_string.decrypt(new int[]{38861, 162, 163, 142, 162, 160, 189, 161, 168, 185,
                        168, 169}));

                callback.onSuccess(getCachedPath(url));

            }

            @Override
            public void onFailed(DownloadError error) {
                Logger2.log(TAG,decrypt_string.decrypt(new int[]{6374, 102165, 98423, 87789, 104347, 82391, 103875,
                        202, 198, 133, 137, 130, 131, 220, 198})+error.getCode()
                        +decrypt_string.decrypt(new int[]{45780, 248, 244, 185, 167, 179, 238, 244})+error.getMessage(),
                        error);
                // The first argument passed to onError is the url itself, together with the
                // DownloadError code.
                callback.onError(url,error.getCode());
            }
        });

    }




    /**
     * Success carries a local file path; failure carries the url and a numeric error code.
     */
    interface Callback2{
        void onSuccess(String localPath);
        void onError(String msg,int errorCode);
    }

}
