/*
 * Captures response bodies for network records by draining a response stream into memory and
 * handing back a replacement stream over the same bytes. wrapResponseStream decides from the MIME
 * type whether to capture at all; collectResponseBody reads the raw bytes, decodes them (through
 * gzip when the encoding matches a decoded constant) into newline-joined text, and stores a size
 * and, under config and size limits, the text on the NetRecord. getBodyLength supplies request
 * body sizes. requestStartTimes is filled by NetRequestMonitor.onRequest.
 */
package com.efs.sdk.net.http.intercept;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.net.NetManager;
import com.efs.sdk.net.http.NetRecord;
import com.efs.sdk.net.http.RecordPool;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class NetBodyCollector {
    /**
     * Request id to System.currentTimeMillis at onRequest; a plain HashMap with no synchronisation
     * of its own.
     */
    Map<String, Long> requestStartTimes = new HashMap<>();

    /**
     * Reads the whole stream into memory and returns the raw bytes. The original stream is used
     * up, so callers must hand on a stream over the returned buffer. Returns null if reading the
     * stream fails.
     */
    private static ByteArrayOutputStream collectResponseBody(InputStream inputStream, NetRecord netRecord, String encoding) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Reads 1024-byte chunks until read returns -1; a read of 0 writes nothing and loops
        // again.
        byte[] buffer = new byte[1024];
        boolean readDone = false;
        try {
            while (true) {
                int read = inputStream.read(buffer);
                if (read >= 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    break;
                }
            }
            byteArrayOutputStream.flush();
            // From here the raw bytes are complete, so a later decoding IOException still returns
            // the buffer and the caller's replacement stream stays whole.
            readDone = true;
            InputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            BufferedReader bufferedReader;
            // Only an exact, case-sensitive match of the encoding goes through GZIPInputStream;
            // any other value, including null, is read as plain bytes in the platform default
            // charset.
            if (decrypt_string.decrypt(new int[]{28447, 120, 101, 118, 111}).equals(encoding)) {
                bufferedReader = new BufferedReader(new InputStreamReader(new GZIPInputStream(byteArrayInputStream)));
            } else {
                bufferedReader = new BufferedReader(new InputStreamReader(byteArrayInputStream));
            }
            StringBuilder textBuilder = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // Every line, the last included, gets a trailing "\n" while readLine drops "\r\n",
                // so the bytes "a\r\nb" become the 4-character text "a\nb\n".
                textBuilder.append(new StringBuilder().append(line).append("\n").toString());
            }
            String bodyText = textBuilder.toString();
            try {
                // mimeType is non-null here because wrapResponseStream returns early on null; text
                // is kept only when config allows it, it is under 10240 bytes and the MIME type
                // contains one of three decoded substrings.
                if (NetManager.getNetConfigManager().getNetResponseBodyCollectState() && bodyText.getBytes().length < 10240) {
                    String firstType = decrypt_string.decrypt(new int[]{27620, 133, 148, 148, 136, 141, 135, 133, 144, 141, 139, 138, 203, 142, 151, 139, 138});
                    String secondType = decrypt_string.decrypt(new int[]{16555, 202, 219, 219, 199, 194, 200, 202, 223, 194, 196, 197, 132, 211, 134, 220, 220, 220, 134, 205, 196, 217, 198, 134, 222, 217, 199, 206, 197, 200, 196, 207, 206, 207});
                    String thirdType = decrypt_string.decrypt(new int[]{33578, 94, 79, 82, 94, 5, 90, 70, 75, 67, 68});
                    if (netRecord.mimeType.contains(firstType) || netRecord.mimeType.contains(secondType) || netRecord.mimeType.contains(thirdType)) {
                        netRecord.responseText = bodyText;
                    }
                }
            } catch (Throwable e) {
                // failing to keep the text does not stop the size from being recorded
            }
            // Example: a gzip body of 2000 bytes that unpacks to 9000 bytes of text records 9000
            // plus any newlines added above.
            netRecord.responseBodySize = (long) bodyText.getBytes().length;
        } catch (IOException e) {
            String tag = decrypt_string.decrypt(new int[]{1503, 145, 186, 171, 139, 173, 190, 188, 186, 242, 150, 177, 171, 186, 173, 188, 186, 175, 171, 176, 173});
            String message = decrypt_string.decrypt(new int[]{39683, 115, 98, 113, 112, 102, 35, 98, 109, 103, 35, 112, 98, 117, 102, 35, 97, 108, 103, 122, 47, 35, 102, 35, 106, 112, 35});
            String errorText = String.valueOf(e);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(message);
            stringBuilder.append(errorText);
            Log.e(tag, stringBuilder.toString());
            // Before readDone the input is already partly consumed and the bytes are incomplete,
            // so null tells the caller the body cannot be replayed.
            if (!readDone) {
                return null;
            }
        }
        return byteArrayOutputStream;
    }

    /**
     * Returns the request body length, or 0 when the body is null or reading it throws IOException
     * or OutOfMemoryError.
     */
    static long getBodyLength(Interceptor2.RequestInfo requestInfo) {
        try {
            byte[] body = requestInfo.body();
            if (body != null) {
                return (long) body.length;
            }
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static InputStream wrapResponseStream(String requestId, String mimeType, String encoding, InputStream inputStream) {
        String tag = decrypt_string.decrypt(new int[]{3577, 183, 156, 141, 173, 139, 152, 154, 156, 212, 176, 151, 141, 156, 139, 154, 156, 137, 141, 150, 139});
        String message = decrypt_string.decrypt(new int[]{33478, 181, 167, 176, 163, 230, 175, 168, 178, 163, 180, 182, 180, 163, 178, 230, 180, 163, 181, 182, 169, 168, 181, 163, 230, 181, 178, 180, 163, 167, 171});
        Log.i(tag, message);
        // Writes to the same record that NetRequestMonitor uses for this request id.
        NetRecord netRecord = RecordPool.getInstance().getRecord(requestId);
        netRecord.mimeType = mimeType;
        // A null MIME type, or one containing neither decoded substring (case-sensitive), passes
        // the original stream through untouched with size 0.
        if (mimeType == null || (!mimeType.contains(decrypt_string.decrypt(new int[]{51968, 116, 101, 120, 116})) && !mimeType.contains(decrypt_string.decrypt(new int[]{11281, 123, 98, 126, 127})))) {
            netRecord.responseBodySize = 0;
            return inputStream;
        }
        ByteArrayOutputStream byteArrayOutputStream = collectResponseBody(inputStream, netRecord, encoding);
        if (byteArrayOutputStream == null) {
            // The original stream may be partly drained, so a stream that fails on its first read
            // is returned instead of a truncated body.
            return new InputStream() {
                @Override
                public int read() throws IOException {
                    throw new IOException("response body read failed");
                }
            };
        }
        // The copy is taken before close; closing a ByteArrayOutputStream does not discard its
        // bytes, and a close failure is only logged.
        InputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            String errorText = String.valueOf(e);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(decrypt_string.decrypt(new int[]{29143, 164, 182, 161, 178, 247, 190, 185, 163, 178, 165, 167, 165, 178, 163, 247, 165, 178, 164, 167, 184, 185, 164, 178, 247, 164, 163, 165, 178, 182, 186, 251, 247, 178, 247, 190, 164, 247}));
            stringBuilder.append(errorText);
            Log.e(tag, stringBuilder.toString());
        }
        return byteArrayInputStream;
    }
}
