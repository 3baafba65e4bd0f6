/*
 * Builds one POST request body part by part over a single HttpURLConnection, then reads the
 * server's reply. The constructor opens the connection and creates one of two writers,
 * MultipartWriter or PlainWriter, chosen by the multipart flag, and every later write goes through
 * that writer. Callers append parts with addField, addEncryptedField, writeFilePart or writeFiles,
 * each of which starts its part with the shared boundary. readResponse must come last: it writes
 * the closing marker, closes the stream and disconnects, so no part can be added after it.
 */
package com.ralnevan.insight.crash2;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.fileutil.FileUtils2;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpUploader {

    /**
     * Chosen once in the constructor; exactly one of multipartWriter and plainWriter is created,
     * and every write method branches on this flag to reach it.
     */
    private boolean multipart;
    private String key;
    /**
     * Built once as dash, then the current millis, then dash again, so millis 12345 gives dash +
     * "12345" + dash. The same value goes into the request header and into every part's header, so
     * the two must stay identical.
     */
    private final String boundary;
    private HttpURLConnection connection;
    private MultipartWriter multipartWriter;
    private PlainWriter plainWriter;

    public HttpUploader(String urlStr, String key, boolean multipart) throws IOException {
        this.key = key;
        this.multipart = multipart;
        String dash = decrypt_string.decrypt(new int[] {62517,116,116,116});
        this.boundary = dash + System.currentTimeMillis() + dash;
        // A malformed URL string throws MalformedURLException, an IOException, out of the
        // constructor.
        connection = (HttpURLConnection) new URL(urlStr).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        // The header value ends with the boundary so the server can split the body at the same
        // marker the parts use.
        String contentType = decrypt_string.decrypt(new int[] {45470,243,235,242,234,247,238,255,236,234,177,248,241,236,243,179,250,255,234,255,165,190,252,241,235,240,250,255,236,231,163}) + boundary;
        connection.setRequestProperty(decrypt_string.decrypt(new int[] {55070,93,113,112,106,123,112,106,51,74,103,110,123}), contentType);
        // All request properties must be set before getOutputStream, because that call connects
        // and later header changes are rejected.
        if (this.multipart) {
            connection.setRequestProperty(decrypt_string.decrypt(new int[] {7086,237,193,192,218,203,192,218,131,235,192,205,193,202,199,192,201}), decrypt_string.decrypt(new int[] {22791,96,125,110,119}));
            multipartWriter = new MultipartWriter(connection.getOutputStream());
        } else {
            plainWriter = new PlainWriter(connection.getOutputStream());
        }
    }


    /**
     * Returns the body only for HTTP 200, with its lines joined without separators, so "a" and "b"
     * on two lines come back as "ab". Any other code raises an IOException holding that code.
     * Every failure is rethrown unchecked through sneakyThrow, and the connection is disconnected
     * in all cases.
     */
    public String readResponse() {
        List<String> list = new ArrayList<>();
        // This trailer ends the body; it reuses the boundary so it matches the header sent in the
        // constructor.
        String string = decrypt_string.decrypt(new int[] {2747,182,177,150,150}) + boundary + decrypt_string.decrypt(new int[] {33817,52,52}) + decrypt_string.decrypt(new int[] {43712,205,202});
        try {
            if (multipart) {
                multipartWriter.write(string.getBytes());
                // The multipart writer is finished before it is closed; the plain writer is only
                // flushed before closing.
                multipartWriter.finishStream();
                multipartWriter.closeStream();
            } else {
                plainWriter.write(string.getBytes());
                plainWriter.flush();
                plainWriter.closeStream();
            }
            // Blocks until the server answers, after the body has been fully written and closed.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        list.add(line);
                    }
                } finally {
                    reader.close();
                }

                StringBuilder sb = new StringBuilder();
                for (String ss : list) {
                    sb.append(ss);
                }
                return sb.toString();
            } else {
                throw new IOException(decrypt_string.decrypt(new int[] {14504,251,205,218,222,205,218,136,218,205,220,221,218,198,205,204,136,198,199,198,133,231,227,136,219,220,201,220,221,219,146,136}) + responseCode);
            }
        } catch (Throwable e) {
            // Also catches the IOException thrown just above, so callers get it without a throws
            // clause.
            throw sneakyThrow(e);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Writes a header block with the field name, the file name and one extra line per props entry,
     * then streams the file and ends with endb. If the file cannot be opened, the header has
     * already been written, leaving a part with no content in the body.
     */
    public void writeFilePart(String fieldName, File file, Map<String, String> props) throws IOException {
        String fileName = file.getName();

        StringBuilder headers = new StringBuilder();
        headers.append(decrypt_string.decrypt(new int[] {44179,190,190})).append(boundary);
        String endb = decrypt_string.decrypt(new int[] {872,101,98});
        headers.append(endb);
        headers.append(decrypt_string.decrypt(new int[] {53634,193,237,236,246,231,236,246,175,198,235,241,242,237,241,235,246,235,237,236,184,162,228,237,240,239,175,230,227,246,227,185,162,236,227,239,231,191,160}));
        headers.append(fieldName);
        headers.append(decrypt_string.decrypt(new int[] {33353,107,114,105,47,32,37,44,39,40,36,44,116,107}));
        headers.append(fileName);
        String end = decrypt_string.decrypt(new int[] {17592,154});
        headers.append(end);
        // An empty map adds no extra lines; each entry becomes one line of key, separator and
        // value.
        for (Map.Entry<String, String> en : props.entrySet()) {
            headers.append(decrypt_string.decrypt(new int[] {63292,7,28}));
            headers.append(en.getKey());
            headers.append(decrypt_string.decrypt(new int[] {1557,40,55}));
            headers.append(en.getValue());
            headers.append(end);
        }
        headers.append(endb);
        headers.append(decrypt_string.decrypt(new int[] {50500,7,43,42,48,33,42,48,105,16,54,37,42,55,34,33,54,105,1,42,39,43,32,45,42,35,126,100,38,45,42,37,54,61}));
        // endb appears twice so that a blank line separates the header block from the file bytes.
        headers.append(endb);
        headers.append(endb);

        if (multipart) {
            multipartWriter.write(headers.toString().getBytes());
        } else {
            plainWriter.write(headers.toString().getBytes());
        }
        FileInputStream inputStream = new FileInputStream(file);
        byte[] buffer = new byte[8192];
        int bytesRead = -1;
        try {
            // Only bytesRead bytes are written because the last chunk may be partial: a 10000-byte
            // file goes out as 8192 and then 1808 bytes.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                if (multipart) {
                    multipartWriter.write(buffer, 0, bytesRead);
                } else {
                    plainWriter.write(buffer, 0, bytesRead);
                }
            }
        } finally {
            inputStream.close();
        }
        // Only the plain writer is flushed after the part; the multipart writer is left to
        // readResponse.
        if (multipart) {
            multipartWriter.write(endb.getBytes());
        } else {
            plainWriter.write(endb.getBytes());
            plainWriter.flush();
        }
    }

    /**
     * The value goes out unencrypted.
     */
    public void addField(String fieldName, String value) {
        addEncryptedField(fieldName, value, false);
    }

    /**
     * Writes a header block that names the field and carries the key, then the value bytes. Write
     * IOExceptions are swallowed, so the caller is not told if the part was cut short.
     */
    public void addEncryptedField(String fieldName, String value, boolean isEncrypt) {
        StringBuilder headers = new StringBuilder();
        headers.append(decrypt_string.decrypt(new int[] {57965,64,64})).append(boundary);
        String end = decrypt_string.decrypt(new int[] {50289,124,123});
        headers.append(end);
        headers.append(decrypt_string.decrypt(new int[] {48207,12,32,33,59,42,33,59,98,11,38,60,63,32,60,38,59,38,32,33,117,111,41,32,61,34,98,43,46,59,46,116,111,33,46,34,42,114,109}));
        headers.append(fieldName);
        headers.append(decrypt_string.decrypt(new int[] {29342,188}));
        headers.append(end);
        headers.append(decrypt_string.decrypt(new int[] {42826,9,37,36,62,47,36,62,103,30,51,58,47,112,106,62,47,50,62,101,58,38,43,35,36,113,106,41,34,43,56,57,47,62,119}));
        // A null key is written as the text "null", because StringBuilder appends null that way.
        headers.append(key);
        headers.append(end);
        headers.append(end);
        try {
            if (multipart) {
                multipartWriter.write(headers.toString().getBytes());
            } else {
                plainWriter.write(headers.toString().getBytes());
            }
        } catch (IOException e) {
        }

        // getBytes uses the platform default charset. A null value throws NullPointerException
        // here, which is not caught because the catch blocks take only IOException.
        byte[] data = value.getBytes();
        if (isEncrypt) {
            // Encryption runs only on the value bytes, after the header has already been written,
            // using the implementation from AppContext's config.
            data = AppContext.getConfig().getEncryptImpl().encrypt(data);
        }
        try {
            if (multipart) {
                multipartWriter.write(data);
                multipartWriter.write(end.getBytes());
            } else {
                plainWriter.write(data);
                plainWriter.write(end.getBytes());
            }
        } catch (IOException e) {
        }
    }

    /**
     * Sends all files as one part: the field is used both as the field name and as the file name,
     * and the content is whatever FileUtils2.zipFiles writes into the active writer.
     */
    public void writeFiles(String field, File... files) throws IOException {
        StringBuilder headers = new StringBuilder();
        headers.append(decrypt_string.decrypt(new int[] {5611,198,198})).append(boundary);
        String endb = decrypt_string.decrypt(new int[] {21369,116,115});
        headers.append(endb);
        headers.append(decrypt_string.decrypt(new int[] {46857,74,102,103,125,108,103,125,36,77,96,122,121,102,122,96,125,96,102,103,51,41,111,102,123,100,36,109,104,125,104,50,41,103,104,100,108,52,43}));
        headers.append(field);
        headers.append(decrypt_string.decrypt(new int[] {11799,53,44,55,113,126,123,114,121,118,122,114,42,53}));
        headers.append(field);
        headers.append(decrypt_string.decrypt(new int[] {31957,247}));
        headers.append(endb);
        headers.append(decrypt_string.decrypt(new int[] {2447,204,224,225,251,234,225,251,162,219,253,238,225,252,233,234,253,162,202,225,236,224,235,230,225,232,181,175,237,230,225,238,253,246}));
        headers.append(endb);
        headers.append(endb);

        if (multipart) {
            multipartWriter.write(headers.toString().getBytes());
        } else {
            plainWriter.write(headers.toString().getBytes());
        }

        // The same flag picks the writer as in every other method, so the compressed bytes join
        // the same stream as the headers.
        FileUtils2.zipFiles(multipart ? multipartWriter : plainWriter, files);

        if (multipart) {
            multipartWriter.write(endb.getBytes());
        } else {
            plainWriter.write(endb.getBytes());
            plainWriter.flush();
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
