/*
 * Loads a bitmap for a URL as a Callable, caching the downloaded bytes on disk in a file named by
 * the MD5 of the URL. call rejects an empty URL. loadBitmap downloads only when no cache file
 * exists, then decodes the cache file and optionally scales the result to the requested size.
 * Failures come back as a null result rather than an exception.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.HttpHeaders;
import com.qq.e.comm.plugin.network.UrlRewriter;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.Md5Util;
import com.qq.ads.comm.plugin.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

class BitmapLoader implements Callable<Bitmap> {
    private String url = decrypt_string.decrypt(new int[]{11799});
    private int width;
    private int height;

    /**
     * Width and height of 0 mean the decoded bitmap is returned unscaled.
     */
    public BitmapLoader(String url) {
        this(url, 0, 0);
    }

    public BitmapLoader(String url, int w, int h) {
        this.url = url;
        this.width = w;
        this.height = h;
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        // Both dimensions must be positive; for example, a loader built with 100 and 0 returns the
        // bitmap at its decoded size.
        if (this.width > 0 && this.height > 0) {
            return Bitmap.createScaledBitmap(bitmap, this.width, this.height, true);
        }
        return bitmap;
    }

    private HttpURLConnection openConnection3() throws IOException {
        // Overwrites the url field with the rewritten URL. The cache file name was already derived
        // from the earlier value, while the failure log below shows the rewritten one.
        this.url = UrlRewriter.processUrl(this.url, 3);
        URL ep = new URL(this.url);
        HttpURLConnection conn = (HttpURLConnection) ep.openConnection();
        conn.setRequestProperty(HttpHeaders.getUserAgentKey(), HttpHeaders.getUserAgent());
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        return conn;
    }

    private Bitmap loadBitmap() {
        File dir = FileUtils2.getSecondaryDir();
        if (dir == null) {
            return null;
        } else {
            dir.mkdirs();
            File cacheFile = new File(dir, Md5Util.md5(this.url));
            // An existing cache file is reused as it is, with no freshness check.
            if (!cacheFile.exists()) {
                HttpURLConnection urlConnection = null;
                try {
                    urlConnection = openConnection3();
                    urlConnection =  NetworkUtils.followRedirects(urlConnection);
                    int code = urlConnection.getResponseCode();
                    // Only a 200 response is written to the cache; any other code leaves no file,
                    // so the decode below returns null.
                    if (code == HttpURLConnection.HTTP_OK) {
                        Logger2.log(decrypt_string.decrypt(new int[]{43178,227,201,197,196,138,223,216,198,138,216,207,217,218,138,201,197,206,207}) + code, new Object[0]);
                        FileUtils2.copyStreamToFile(urlConnection.getInputStream(), cacheFile);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
            Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            // After a failed decode, the unreadable cache file stays in place. Later calls
            // therefore skip the download and fail the same way; the logged MD5 identifies the
            // file contents.
            if (bitmap == null) {
                Logger2.log(decrypt_string.decrypt(new int[]{33618,22,55,49,61,54,55,27,49,61,60,27,63,51,53,55,20,51,59,62,91,39,32,62,104}) + this.url + decrypt_string.decrypt(new int[]{41895,174,193,206,203,194,202,195,146,157}) + Md5Util.md5File(cacheFile));
            }
            return bitmap == null ? null : scaleBitmap(bitmap);

        }
    }

    @Override
    public Bitmap call() throws Exception {
        if (TextUtils.isEmpty(this.url)) {
            return null;
        }
        return loadBitmap();
    }
}
