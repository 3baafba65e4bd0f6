/*
 * Serves one cached resource over a socket. respond either writes a fixed response that uses no
 * cache data, when headersOnly is set, or writes header text built from the CachedFile's content
 * type and expected length and then streams file bytes starting at the requested offset. Header
 * text is encoded with Charsets.charset and sent through a BufferedOutputStream wrapped around the
 * socket's stream. Body bytes come from readChunk, inherited from BaseResponder, in chunks of up
 * to 8192 bytes. setHeadersOnly must be called before respond for it to take effect, and writeBody
 * is empty, so pipeContent is the only path that sends body bytes here.
 */
package com.qq.e.comm.plugin.cache5;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.charset.Charsets;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Locale;

/**
 * Responds with data from file {@link CachedFile}.
 * 回复已缓存数据 写入Socket输出流
 */
class CacheResponder extends BaseResponder {

    /**
     * Same object that is passed to the BaseResponder constructor; it is kept here so buildHeader
     * can read the content type and expected length.
     */
    protected final CachedFile cache;
    /**
     * Defaults to false, so respond streams the body unless setHeadersOnly(true) was called first.
     */
    private boolean headersOnly;

    CacheResponder(CachedFile cache, String url) {
        super(cache);
        this.cache = cache;
    }

    /**
     * Locale.US keeps the formatted numbers as ASCII digits whatever the device's default locale
     * is, which matters for text parsed by another program.
     */
    private String format(String pattern, Object... args) {
        return String.format(Locale.US, pattern, args);
    }

    /**
     * Reads from position length onward in steps, writing each returned count of bytes, until
     * readChunk returns -1; out and range are passed to readChunk as well.
     */
    private void pipeContent(OutputStream out, long length, ContentRange range) throws CacheException, IOException {
        Logger2.log(decrypt_string.decrypt(new int[]{8963, 85, 106, 103, 102, 108, 64, 98, 96, 107, 102}), decrypt_string.decrypt(new int[]{42564, 54, 33, 55, 52, 43, 42, 55, 33, 100, 51, 45, 48, 44, 100, 39, 37, 39, 44, 33}));
        // This local buffer hides the cache field inside the method; 8192 matches readLength, so a
        // chunk never exceeds the array.
        byte[] cache = new byte[8192];
        try {
            int readBytes;
            int readLength = 8192;
            // i is the absolute read position; it starts at the requested offset and advances by
            // the bytes actually written, e.g. offset 200 plus chunks of 8192 and 100 gives 8392
            // and then 8492.
            long i = length;
            while ((readBytes = readChunk(cache, i, readLength, out, range)) != -1) {
                out.write(cache, 0, readBytes);
                i += readBytes;
            }
        } catch (Throwable e) {
            Logger2.log(decrypt_string.decrypt(new int[]{8963, 85, 106, 103, 102, 108, 64, 98, 96, 107, 102}), decrypt_string.decrypt(new int[]{23838, 81, 107, 106, 110, 107, 106, 77, 106, 108, 123, 127, 115, 62, 120, 114, 107, 109, 118}));
            // Flushing before rethrowing pushes out the bytes already buffered, so the peer gets
            // the data written so far even when reading or writing fails midway.
            out.flush();
            throw e;
        }

        Logger2.log(decrypt_string.decrypt(new int[]{8963, 85, 106, 103, 102, 108, 64, 98, 96, 107, 102}), decrypt_string.decrypt(new int[]{23838, 81, 107, 106, 110, 107, 106, 77, 106, 108, 123, 127, 115, 62, 120, 114, 107, 109, 118}));
        out.flush();
    }


    /**
     * Concatenates fixed pieces: one of two leading strings chosen by hasRange, a second fixed
     * string, then a length piece, a range piece and a type piece, each replaced by the same short
     * fixed string when its condition fails, and a closing string.
     */
    private String buildHeader(ContentRange requestRange) throws IOException, CacheException {
        String mime = cache.getContentType();
        boolean mimeKnown = !TextUtils.isEmpty(mime);
        long length = cache.getExpectedLength();
        // Only a positive expected length counts as known here.
        boolean lengthKnown = length > 0;
        // With a range, the length sent is what remains after the offset, e.g. expected 1000 and
        // offset 200 gives 800; without a range it is the full 1000.
        long contentLength = requestRange.hasRange ? length - requestRange.length : length;
        // The range piece needs both a known total and a requested range; with hasRange true but
        // length 0, the leading piece still follows hasRange while the range piece is left out.
        boolean addRange = lengthKnown
                && requestRange
                .hasRange;
        Logger2.log(decrypt_string.decrypt(new int[]{26465, 55, 8, 5, 4, 14, 34, 0, 2, 9, 4}), decrypt_string.decrypt(new int[]{27915, 121, 110, 120, 123, 100, 101, 120, 110, 43, 99, 110, 106, 111, 110, 121, 43, 102, 98, 102, 110, 49}) + mime + decrypt_string.decrypt(new int[]{15407, 3, 15, 67, 74, 65, 72, 91, 71, 21}) + length + decrypt_string.decrypt(new int[]{10743, 219, 215, 135, 150, 133, 131, 158, 150, 155, 205}) + requestRange.hasRange);
        // The range piece is formatted with offset, last byte index and total, e.g. 200, 999 and
        // 1000 for a 1000-byte file.
        return (requestRange.hasRange ?
                decrypt_string.decrypt(new int[]{63594, 34, 62, 62, 58, 69, 91, 68, 91, 74, 88, 90, 92, 74, 58, 43, 56, 62, 35, 43, 38, 74, 41, 37, 36, 62, 47, 36, 62, 103, 96})
                :
                decrypt_string.decrypt(new int[]{4546, 138, 150, 150, 146, 237, 243, 236, 243, 226, 240, 242, 242, 226, 141, 137, 207, 200})) +
                decrypt_string.decrypt(new int[]{15954, 19, 49, 49, 55, 34, 38, 127, 0, 51, 60, 53, 55, 33, 104, 114, 48, 43, 38, 55, 33, 95, 88}) +
                (lengthKnown ?
                        format(decrypt_string.decrypt(new int[]{12915, 48, 28, 29, 7, 22, 29, 7, 94, 63, 22, 29, 20, 7, 27, 73, 83, 86, 23, 126, 121}), contentLength)
                        :
                        decrypt_string.decrypt(new int[]{62912})) +
                (addRange ?
                        format(decrypt_string.decrypt(new int[]{36911, 108, 64, 65, 91, 74, 65, 91, 2, 125, 78, 65, 72, 74, 21, 15, 77, 86, 91, 74, 92, 15, 10, 75, 2, 10, 75, 0, 10, 75, 34, 37}), requestRange.length, length - 1, length)
                        :
                        decrypt_string.decrypt(new int[]{62912})) +
                (mimeKnown ?
                        format(decrypt_string.decrypt(new int[]{31268, 103, 75, 74, 80, 65, 74, 80, 9, 112, 93, 84, 65, 30, 4, 1, 87, 41, 46}), mime)
                        :
                        decrypt_string.decrypt(new int[]{62912})) +
                decrypt_string.decrypt(new int[]{42775, 26, 29});
    }

    /**
     * Built only from fixed strings, so its output does not depend on the cache, the range or the
     * socket.
     */
    private String buildHeadResponse() {
        return decrypt_string.decrypt(new int[]{29432, 176, 172, 172, 168, 215, 201, 214, 201, 216, 204, 200, 200, 216, 186, 153, 156, 216, 170, 157, 137, 141, 157, 139, 140, 245, 242})
                +
                decrypt_string.decrypt(new int[]{50531, 32, 12, 13, 23, 6, 13, 23, 78, 55, 26, 19, 6, 89, 67, 2, 19, 19, 15, 10, 0, 2, 23, 10, 12, 13, 76, 9, 16, 12, 13, 110, 105}) +
                decrypt_string.decrypt(new int[]{50053, 198, 234, 235, 241, 224, 235, 241, 168, 201, 224, 235, 226, 241, 237, 191, 165, 177, 180, 136, 143}) +
                decrypt_string.decrypt(new int[]{5021, 220, 254, 254, 248, 237, 233, 176, 207, 252, 243, 250, 248, 238, 167, 189, 255, 228, 233, 248, 238, 144, 151}) +
                decrypt_string.decrypt(new int[]{16966, 75, 76}) +
                decrypt_string.decrypt(new int[]{23223, 204, 149, 212, 216, 211, 210, 149, 141, 131, 135, 135, 155, 149, 218, 196, 208, 149, 141, 149, 241, 222, 219, 210, 217, 214, 218, 210, 151, 222, 196, 151, 222, 219, 219, 210, 208, 214, 219, 153, 149, 202}) +
                decrypt_string.decrypt(new int[]{16966, 75, 76}) ;
    }

    /**
     * The range's length is the start offset handed to pipeContent. In the headersOnly branch no
     * file bytes are read, so only the flush there sends data.
     */
    void respond(ContentRange rangeContent, Socket socket) throws IOException, CacheException {
        Logger2.log(decrypt_string.decrypt(new int[]{12070, 112, 79, 66, 67, 73, 101, 71, 69, 78, 67}), decrypt_string.decrypt(new int[]{50649, 145, 173, 173, 169, 137, 171, 182, 161, 160, 154, 184, 186, 177, 188, 249, 169, 171, 182, 186, 188, 170, 170, 139, 188, 168, 172, 188, 170, 173, 227}) + rangeContent + decrypt_string.decrypt(new int[]{20004, 8, 4, 87, 75, 71, 79, 65, 80, 30}) + socket);
        // Wrapping the socket stream lets header and body go out in larger writes; pipeContent
        // flushes at the end.
        OutputStream outputStream = new BufferedOutputStream(socket.getOutputStream());
        if (headersOnly) {
            Logger2.warn(decrypt_string.decrypt(new int[]{12070, 112, 79, 66, 67, 73, 101, 71, 69, 78, 67}), decrypt_string.decrypt(new int[]{7582, 238, 236, 241, 253, 251, 237, 237, 204, 251, 239, 235, 251, 237, 234, 190, 250, 241, 233, 240, 242, 241, 255, 250, 190, 232, 247, 250, 251, 241, 190, 251, 236, 236, 241, 236}));
            outputStream.write(buildHeadResponse().getBytes(Charsets.charset));
            outputStream.flush();
        } else {
            outputStream.write(buildHeader(rangeContent).getBytes(Charsets.charset));
            long offset = rangeContent.length;
            pipeContent(outputStream, offset, rangeContent);
        }
    }

    /**
     * Left empty on purpose for this class: the body is written by pipeContent from respond rather
     * than through this hook.
     */
    @Override
    protected void writeBody(OutputStream outputStream) throws IOException {
    }

    /**
     * 是否只处理Headers请求
     */
    void setHeadersOnly(boolean headersOnly) {
        // Read by respond on each later call; it does not affect a respond call that has already
        // started.
        this.headersOnly = headersOnly;
    }
}
