/*
 * Sends one file plus optional text fields as a multipart POST over HTTPS and reports the outcome
 * through UploadCallback. upload applies the caller's headers, adds a header carrying a random
 * boundary, and installs a socket factory built from the platform's default trust manager. It then
 * writes the file part, one part per form field via writeFormField, and a closing delimiter.
 * readResponse maps status 200 to onSuccess and other statuses to onFailure. Any throwable during
 * the exchange becomes onFailure with code -1.
 */
package com.bytedance.sdk.openadsdk.net;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.cache.FileUtils2;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class FileUploader {
    /**
     * Builds an SSLContext for the protocol named by decrypt_string.decrypt that uses only the
     * given trust manager. The null key managers and null random source leave those choices to the
     * provider. Any failure is rethrown as a RuntimeException, which upload catches and reports as
     * code -1.
     */
    private static SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager) {
        String protocol = decrypt_string.decrypt(new int[]{48012,216,192,223});
        try {
            SSLContext sslContext = SSLContext.getInstance(protocol);
            sslContext.init(null, new TrustManager[] { trustManager }, null);
            return sslContext.getSocketFactory();
        } catch (Throwable e) {
            String error = decrypt_string.decrypt(new int[]{30244,106,75,4,119,93,87,80,65,73,4,112,104,119});
            throw new RuntimeException(error, e);
        }
    }

    /**
     * Initialising the default TrustManagerFactory with a null KeyStore makes it use the system
     * trust store. Exactly one X509TrustManager is expected. Any other result, or any exception,
     * is logged and yields null instead of propagating.
     */
    private static X509TrustManager getTrustManager() {
        String tag = decrypt_string.decrypt(new int[]{8962,74,118,118,114,113});
        X509TrustManager x509TrustManager;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // This rejects an empty array, several managers, or a manager that is not X509. The
            // exception thrown here is caught just below.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                String error = decrypt_string.decrypt(new int[]{27874,183,140,135,154,146,135,129,150,135,134,194,134,135,132,131,151,142,150,194,150,144,151,145,150,194,143,131,140,131,133,135,144,145,216});
                throw new IllegalStateException(error + Arrays.toString(trustManagers));
            }
            x509TrustManager = (X509TrustManager) trustManagers[0];
        } catch (Throwable e) {
            Logger2.log(tag, e);
            x509TrustManager = null;
        }
        return x509TrustManager;
    }

    /**
     * Form fields with a null key or value are skipped. Caller headers are set before headerName,
     * so a caller entry with that same name is replaced.
     */
    public void upload(String url, File file, Map<String, String> formData, UploadCallback callback, Map<String, String> requestProperty) {
        String boundaryPrefix = decrypt_string.decrypt(new int[]{51104,141,141});
        String lineEnd = decrypt_string.decrypt(new int[]{36680,69,66});
        HttpsURLConnection uc = null;
        DataOutputStream outputStream = null;

        try {
            URL mUrl = new URL(url);
            uc = (HttpsURLConnection) mUrl.openConnection();
            // 使用 POST 方法
            uc.setRequestMethod("POST");
            //设置读入超时时间
            uc.setReadTimeout(20 * 1000);
            //连接超时时间
            uc.setConnectTimeout(10 * 1000);
            uc.setDoOutput(true);
            uc.setDoInput(true);
            uc.setUseCaches(false);
            // A fresh UUID per upload serves as the part boundary. It appears in the header and in
            // every delimiter written to the body.
            String BOUNDARY = UUID.randomUUID().toString();

            if (requestProperty != null) {
                for (Map.Entry<String, String> entry : requestProperty.entrySet()) {
                    uc.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            String headerName = decrypt_string.decrypt(new int[]{28134,165,137,136,146,131,136,146,203,178,159,150,131});
            String headerValuePrefix = decrypt_string.decrypt(new int[]{29159,138,146,139,147,142,151,134,149,147,200,129,136,149,138,202,131,134,147,134,220,133,136,146,137,131,134,149,158,218});
            uc.setRequestProperty(headerName, headerValuePrefix + BOUNDARY);
            // The socket factory must be in place before connect so that the handshake uses it.
            uc.setSSLSocketFactory(createSslSocketFactory(getTrustManager()));
            //连接
            uc.connect();
            // Getting the output stream depends on setDoOutput(true) above.
            outputStream = new DataOutputStream(uc.getOutputStream());
            //写入参数
            StringBuilder param = new StringBuilder();
            // The file part's header text is built first: the boundary line, then the lines from
            // fileNamePrefix, filePartHeader and lengthPrefix, then an empty line before the raw
            // bytes.
            param.append(boundaryPrefix).append(BOUNDARY).append(lineEnd);
            String fileNamePrefix = decrypt_string.decrypt(new int[]{57558,149,185,184,162,179,184,162,251,146,191,165,166,185,165,191,162,191,185,184,236,246,176,185,164,187,251,178,183,162,183,237,246,184,183,187,179,235,244,186,185,177,144,191,186,179,244,237,246,176,191,186,179,184,183,187,179,235,244});
            String fileNameSuffix = decrypt_string.decrypt(new int[]{44289,35});
            param.append(fileNamePrefix)
                    .append(file.getName()).append(fileNameSuffix)
                    .append(lineEnd);
            String filePartHeader = decrypt_string.decrypt(new int[]{50776,27,55,54,44,61,54,44,117,12,33,40,61,98,120,53,45,52,44,49,40,57,42,44,119,62,55,42,53,117,60,57,44,57});
            param.append(filePartHeader).append(lineEnd);
            String lengthPrefix = decrypt_string.decrypt(new int[]{29427,176,156,157,135,150,157,135,222,191,150,157,148,135,155,201,211});
            // file.length() is the byte count: a 2048-byte file puts 2048 after lengthPrefix. The
            // second lineEnd ends the header block.
            param.append(lengthPrefix).append(file.length()).append(lineEnd).append(lineEnd);

            // writeBytes writes only the low eight bits of each char.
            outputStream.writeBytes(param.toString());
            outputStream.flush();

            // The file bytes follow the flushed header, and the lineEnd written next ends the file
            // part before the next boundary.
            FileUtils2.copyFileToStream(outputStream, file);

            outputStream.writeBytes(lineEnd);

            if (formData != null) {
                for (Map.Entry<String, String> entry : formData.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (value != null && key != null) {
                        writeFormField(outputStream, key, value, BOUNDARY);
                    }
                }
            }

            //写下结尾这行代码
            outputStream.writeBytes(boundaryPrefix + BOUNDARY + boundaryPrefix + lineEnd);
            // The closing delimiter is the boundary with boundaryPrefix on both sides. The stream
            // is closed before readResponse so the request body is complete first.
            outputStream.flush();
            outputStream.close();

            readResponse(uc, callback);
        } catch (Throwable e) {
            String tag = decrypt_string.decrypt(new int[]{6203,115,79,79,75,72});
            Logger2.log(tag, e);
            // Every failure, from parsing the URL to reading the reply, is reported as -1 with the
            // exception's message, which may be null.
            if (callback != null) {
                callback.onFailure(-1, e.getMessage());
            }
        } finally {
            // disconnect runs after success or failure. The stream close is then attempted again,
            // quietly, though it may already be closed.
            if (uc != null) {
                uc.disconnect();
            }

            FileUtils2.closeQuietly(outputStream);
        }
    }

    /**
     * Writes one text field as its own part. It starts with the boundary line. The
     * length written is the char count of the value, which matches the bytes sent only for
     * single-byte characters.
     */
    private void writeFormField(DataOutputStream outputStream, String filedName, String filedValue,
            String boundary) throws IOException {
        String lineEnd = decrypt_string.decrypt(new int[]{17645,224,231});
        String boundaryPrefix = decrypt_string.decrypt(new int[]{5109,216,216});
        String fieldNamePrefix = decrypt_string.decrypt(new int[]{11534,77,97,96,122,107,96,122,35,74,103,125,126,97,125,103,122,103,97,96,52,46,104,97,124,99,35,106,111,122,111,53,46,96,111,99,107,51,44});
        String fieldNameSuffix = decrypt_string.decrypt(new int[]{46136,26,3});
        StringBuilder param = new StringBuilder();
        // For a value "abc", the length line ends in 3, followed by an empty line, then abc and a
        // line end. The next part or the closing delimiter follows directly.
        param.append(boundaryPrefix).append(boundary)
                .append(lineEnd).append(fieldNamePrefix)
                .append(filedName)
                .append(fieldNameSuffix)
                .append(lineEnd).append(decrypt_string.decrypt(new int[]{23603,112,92,93,71,86,93,71,30,127,86,93,84,71,91,9,19}))
                .append(filedValue.length())
                .append(lineEnd)
                .append(lineEnd)
                .append(filedValue)
                .append(lineEnd);

        outputStream.writeBytes(param.toString());
    }

    private void readResponse(HttpURLConnection uc, UploadCallback callback) throws IOException {
        // The status is read before the body. HttpURLConnection's getInputStream throws
        // IOException for error statuses, so those replies reach upload's catch and are reported
        // as -1.
        int code = uc.getResponseCode();
        InputStream is = uc.getInputStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder responseBuilder = new StringBuilder();
        String line;
        // readLine drops line breaks, so a multi-line body is joined with no separators.
        while ((line = br.readLine()) != null) {
            responseBuilder.append(line);
        }
        String result = responseBuilder.toString();
        if (code == 200) {
            if (callback != null) {
                callback.onSuccess(result);
            }
        } else {
            if (callback != null) {
                callback.onFailure(code, result);
            }
        }

    }

    /**
     * Both methods run on the thread that called upload.
     */
    public interface UploadCallback {
        void onSuccess(String response);
        void onFailure(int code, String response);
    }
}
