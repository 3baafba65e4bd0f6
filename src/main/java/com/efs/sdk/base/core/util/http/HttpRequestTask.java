/*
 * Performs one HTTP call on the shared HttpEnv client, choosing the call from the method string.
 * call compares method with two decoded constants: the first issues the client's get with url and
 * headers, the second posts either the in-memory body, as a file upload when asFile is set, or
 * else the file. Any other method logs an error naming the method and returns null.
 */
package com.efs.sdk.base.core.util.http;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.ConcurrentTask;
import com.efs.sdk.base.http.HttpEnv;

import java.io.File;
import java.util.Map;

public final class HttpRequestTask implements ConcurrentTask {
    public byte[] body;
    public boolean asFile = false;
    public File file;
    Map<String, String> headers;
    public String method;
    public Map<String, String> params;
    String url;

    @Override
    public final Object call() {
        // method must be set before call runs; a null method throws NullPointerException at the
        // comparison.
        String requestMethod = this.method;
        if (requestMethod.equals(decrypt_string.decrypt(new int[]{45257, 174, 172, 189}))) {
            return HttpEnv.getInstance().getHttpUtil().get(this.url, this.headers);
        }
        if (requestMethod.equals(decrypt_string.decrypt(new int[]{10127, 255, 224, 252, 251}))) {
            byte[] requestBody = this.body;
            // A null or empty body array counts as no body, so the file branch is taken even when
            // asFile is true.
            if (requestBody != null && requestBody.length > 0) {
                if (this.asFile) {
                    return HttpEnv.getInstance().getHttpUtil().postAsFile(this.url, this.headers, this.body);
                }
                return HttpEnv.getInstance().getHttpUtil().post(this.url, this.headers, this.body);
            }
            return HttpEnv.getInstance().getHttpUtil().post(this.url, this.headers, this.file);
        }
        String message = new StringBuilder(decrypt_string.decrypt(new int[]{54402, 240, 231, 243, 247, 231, 241, 246, 162, 236, 237, 246, 162, 241, 247, 242, 242, 237, 240, 246, 162, 239, 231, 246, 234, 237, 230, 162, 165}))
                .append(this.method)
                .append(decrypt_string.decrypt(new int[]{62127, 136}))
                .toString();
        String tag = decrypt_string.decrypt(new int[]{2948, 225, 226, 247, 170, 241, 240, 237, 232, 170, 236, 240, 240, 244});
        Log.e(tag, message);
        // An unrecognised method yields null rather than an exception, so callers must handle a
        // null result.
        return null;
    }
}
