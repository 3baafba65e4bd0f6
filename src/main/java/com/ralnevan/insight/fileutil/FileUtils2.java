/*
 * Reads and writes text, properties and JSON files, zips single files or directory trees, deletes
 * trees, and turns crash dump directories into entities ready for upload. Text reading funnels
 * into readFileText, which joins lines with a separator and can skip a character offset plus the
 * partial line after it. loadCrashEntity parses a dump through loadCrashInfo, merges numbered part
 * files and fills the header, and buildUploadEntity wraps that result with an upload URL and an
 * encryption flag. createNativeMarkerFile creates a marker file that isNativeCrashPending later
 * checks.
 */
package com.ralnevan.insight.fileutil;

import android.text.TextUtils;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.CrashEntity2;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.SnapshotConfig;
import com.ralnevan.insight.upload.UploadConfig;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils2 {

    /**
     * A null or empty path returns null instead of throwing; otherwise the whole file is read,
     * since -1 disables skipping.
     */
    public static JSONArray readLinesToArray(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return readLinesToArray(new File(path), -1L);
    }

    /**
     * Each line becomes one string element with its terminator stripped. With offset > 0 the
     * reader skips that many characters and then discards the rest of the current line, so reading
     * resumes at the next full line: offset 5 on "abcdefgh\nxyz" yields ["xyz"]. A missing file
     * throws from FileReader and the exception reaches the caller; the reader is closed in finally
     * either way.
     */
    public static JSONArray readLinesToArray(File file, long offset) throws IOException {
        BufferedReader bufferedReader = null;
        final JSONArray jsonArray = new JSONArray();
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            if (offset > 0) {
                bufferedReader.skip(offset);
                bufferedReader.readLine();
            }

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                jsonArray.put(line);
            }
            return jsonArray;
        } finally {
            IoUtils.closeQuietly(bufferedReader);
        }
    }

    /**
     * Both readText overloads delegate with a fixed decoded separator. The String overload returns
     * null for a null or empty path through readFileText(String, String).
     */
    public static String readText(String path) throws IOException {
        return readFileText(path, decrypt_string.decrypt(new int[] {29435, 241}));
    }

    public static String readText(File file) throws IOException {
        return readFileText(file, decrypt_string.decrypt(new int[] {40298, 96}));
    }

    public static String readFileText(File file, String separator) throws IOException {
        return readFileText(file, separator, -1);
    }

    /**
     * The separator goes in only when the builder already holds text, so empty leading lines
     * vanish: lines "", "", "a" give "a", not two separators followed by "a". A null separator
     * concatenates lines directly, and an empty file gives "".
     */
    public static String readFileText(File file, String separator, long offset) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            if (offset > 0) {
                bufferedReader.skip(offset);
                bufferedReader.readLine();
            }
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (sb.length() != 0 && separator != null) {
                    sb.append(separator);
                }
                sb.append(line);
            }
        } finally {
            IoUtils.closeQuietly(bufferedReader);
        }
        return sb.toString();
    }

    /**
     * A null or empty path returns null rather than reaching FileReader.
     */
    public static String readFileText(String path, String separator) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return readFileText(new File(path), separator);
    }

    public static boolean isEmptyArray(JSONArray jsonArray) {
        return jsonArray == null || jsonArray.length() == 0;
    }

    /**
     * String.split treats the separator as a regular expression and drops trailing empty strings,
     * so "a,b,," split on "," gives ["a","b"]. A null input or a null separator yields an empty
     * array, never null.
     */
    public static JSONArray splitToJsonArray(String stringWithBreaks, String separator) {
        JSONArray array = new JSONArray();
        if (stringWithBreaks != null && separator != null) {
            String[] split = stringWithBreaks.split(separator);
            for (String part : split) {
                array.put(part);
            }
        }
        return array;
    }

    /**
     * Null arguments return silently. Any exception is printed and swallowed, so callers cannot
     * tell whether the copy finished, and a partly written destination may remain.
     */
    public static void copyFile(File orgFile, File dstFile) {
        if (orgFile == null || dstFile == null) {
            return;
        }
        FileInputStream input = null;
        FileOutputStream output = null;

        try {
            // Parent directories of the destination are created first, so a copy into a fresh
            // directory tree does not fail on open.
            dstFile.getParentFile().mkdirs();
            input = new FileInputStream(orgFile);
            output = new FileOutputStream(dstFile);
            byte[] bytes = new byte[8192];
            int read;
            while ((read = input.read(bytes)) > 0) {
                output.write(bytes, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
        }
    }

    /**
     * Null or empty text returns before the file is opened, so even append=false leaves an
     * existing file untouched in that case. The text is encoded with the platform default charset,
     * and I/O errors reach the caller.
     */
    public static void writeText(File file, String write, boolean append) throws IOException {
        if (TextUtils.isEmpty(write)) {
            return;
        }
        file.getParentFile().mkdirs();
        FileOutputStream f = null;
        try {
            f = new FileOutputStream(file, append);
            f.write(write.getBytes());
            f.flush();
        } finally {
            IoUtils.closeQuietly(f);
        }
    }

    /***
     * 只用于存储 str:str 的字节对
     */
    public static void writeProperties(File file, Map<String, String> properties) {
        // A null or empty map returns before the file is opened, leaving any old file in place.
        // Otherwise the file is overwritten, and Properties.store writes a decoded comment line
        // and a timestamp comment before the pairs. IOException is logged, not thrown.
        if (properties == null || properties.isEmpty()) {
            return;
        }

        FileOutputStream outputStream = null;
        try {
            Properties properties1 = new Properties();
            outputStream = new FileOutputStream(file);
            for (Map.Entry<String, String> e : properties.entrySet()) {
                properties1.setProperty(e.getKey(), e.getValue());
            }
            properties1.store(outputStream,
                    decrypt_string.decrypt(new int[] {52127, 241, 240}));
        } catch (IOException e1) {
            InsightLogger.logWarnThrowable(e1);
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
    }

    /**
     * An empty file yields an empty map, while any IOException, including a missing file, is
     * logged and gives null. Callers must therefore handle null separately from empty.
     */
    public static Map<String, String> readProperties(File file) {
        Properties properties = new Properties();
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            properties.load(inputStream);
            Set<String> keys = properties.stringPropertyNames();
            Map<String, String> map = new HashMap<>();
            for (String key : keys) {
                map.put(key, properties.getProperty(key));
            }
            return map;
        } catch (IOException e2) {
            InsightLogger.logWarnThrowable(e2);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        return null;
    }

    /**
     * A null array is a no-op. FileWriter truncates the file on open, so a failure during
     * JsonWriter.write can leave an empty or partial file, and the error is swallowed.
     */
    public static void writeJsonArray(File file, JSONArray array, boolean format) {
        if (array == null) {
            return;
        }
        file.getParentFile().mkdirs();
        BufferedWriter writer = null;

        try {
            writer = new BufferedWriter(new FileWriter(file));
            JsonWriter.write(array, writer);
        } catch (Throwable e) {
            // write failures are ignored
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }

    public static void writeJsonObjectSafely(File file, JSONObject jsonObject, boolean format) {
        // The key is decoded before the null check because the catch block needs it to record the
        // failure.
        String name = decrypt_string.decrypt(new int[] {2201, 252, 235, 235, 198, 238, 235, 240, 237, 252});
        if (jsonObject == null) {
            return;
        }
        file.getParentFile().mkdirs();
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file));
            JsonWriter.write(jsonObject, writer);
        } catch (Throwable e) {
            // record the failure inside the object itself, then report it
            try {
                // On failure the caller's own object is mutated: the error text goes under the
                // decoded key, and the same message is added as a tag before the error is logged.
                jsonObject.put(name, e.toString());
                CrashEntity.addTag(jsonObject,
                        decrypt_string.decrypt(new int[] {12018, 148, 155, 158, 134, 151, 128, 129}),
                        name, e.getLocalizedMessage());
            } catch (JSONException e1) {
                // ignored
            }
            ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[] {15567, 129, 159, 155, 135,
                            144, 140, 142, 155, 140, 135}),
                    e);
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }

    /**
     * Same contract as writeJsonArray: a null object is a no-op, parent directories are created,
     * and any write failure is silently dropped. writeJsonFile relies on this method.
     */
    public static void writeJsonObject(File file, JSONObject object, boolean format) {
        if (object == null) {
            return;
        }
        file.getParentFile().mkdirs();
        BufferedWriter writer = null;

        try {
            writer = new BufferedWriter(new FileWriter(file));
            JsonWriter.write(object, writer);
        } catch (Throwable e) {
            // write failures are ignored
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }

    /**
     * One entry with a decoded name is opened before any file is added, and files are then written
     * through addToZip. Closing the ZipOutputStream in finally also closes the caller's stream.
     */
    public static void zipFiles(OutputStream stream, File... files) throws IOException {
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(stream);
            //创建zip实体并添加进zos
            ZipEntry zn = new ZipEntry(
                    decrypt_string.decrypt(new int[] {16390, 41}));
            zos.putNextEntry(zn);
            for (File srcFile : files) {
                addToZip(zos, srcFile);
            }
        } finally {
            IoUtils.closeQuietly(zos);
        }
    }

    /**
     * Parent directories of the destination are created first. The file or tree is then added
     * under a decoded root path, which is what zipFileToPath uses.
     */
    private static void zipFile(String dst, File file) throws IOException {
        ZipOutputStream zos = null;
        try {
            new File(dst).getParentFile().mkdirs();
            zos = new ZipOutputStream(new FileOutputStream(dst));
            addEntryToZip(zos, file, decrypt_string.decrypt(new int[] {48514}));
        } finally {
            IoUtils.closeQuietly(zos);
        }
    }

    /***
     * 迭代文件（夹）
     */
    private static void addToZip(ZipOutputStream zos, File srcFile) throws IOException {
        // Null or missing sources are skipped silently, so zipFiles tolerates stale paths in its
        // argument list.
        if (srcFile == null || !srcFile.exists()) {
            return;
        }
        File[] fs;
        // For a directory only its children are added, each under its bare name, so the
        // directory's own name never prefixes the entries. Subdirectories recurse through
        // addEntryToZip, which builds their nested paths.
        if (srcFile.isDirectory()) {
            fs = srcFile.listFiles();
        } else {
            fs = new File[]{srcFile};
        }

        // listFiles returns null on an I/O error, and the directory is then skipped.
        if (fs == null) {
            return;
        }

        for (final File f : fs) {
            addEntryToZip(zos, f, f.getName());
        }
    }

    /***
     * Adds a file, or a directory and its content, to the zip under the given entry path.
     */
    private static void addEntryToZip(ZipOutputStream zos, File srcFile, String path) throws IOException {
        // A directory gets its own entry named path plus a decoded suffix, then each child is
        // added under basePath plus the child name, recursively. A regular file gets one entry at
        // path and is streamed in 4 KB chunks. Each entry is closed implicitly by the next
        // putNextEntry or by close.
        if (srcFile == null || !srcFile.exists()) {
            return;
        }

        if (srcFile.isDirectory()) {
            File[] fs = srcFile.listFiles();
            if (fs == null) {
                return;
            }
            zos.putNextEntry(new ZipEntry(
                    path + decrypt_string.decrypt(new int[] {19395, 236})));
            // An empty path switches the prefix to a different decoded constant, so the suffix is
            // not prepended to children of a root-level directory.
            String basePath = path.length() == 0 ? decrypt_string.decrypt(new int[] {44801}) :
                    path + decrypt_string.decrypt(new int []{19395, 236});
            for (File f : fs) {
                addEntryToZip(zos, f, basePath + f.getName());
            }
        } else {
            zos.putNextEntry(new ZipEntry(path));
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(srcFile);
                int len;
                byte[] buffer = new byte[4096];
                while ((len = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, len);
                }
            } finally {
                IoUtils.closeQuietly(fis);
            }
        }
    }

    /**
     * The source comes first here but second in zipFile, so the arguments are swapped when
     * forwarding.
     */
    public static void zipFileToPath(String filePath, String dstPath) throws IOException {
        zipFile(dstPath, new File(filePath));
    }

    /**
     * A missing file counts as success. A top-level target that is not writable returns false
     * before anything is deleted. An entry that exists but is neither a file nor a directory
     * returns true without being deleted.
     */
    public static boolean deleteRecursively(File file) {
        if (! file.exists()) {
            return true;
        }

        if (! file.canWrite()) {
            return false;
        }

        boolean success = true;
        if (file.isFile()) {
            success = file.delete();
        } else if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            // Unwritable child files mark failure, but the loop goes on deleting their siblings.
            // The &= keeps any single failure, and the final directory delete then fails if
            // children remain.
            for (int i = 0; fileList != null && i < fileList.length; ++i) {
                if (fileList[i].isFile() && !fileList[i].canWrite()) {
                    success = false;
                } else {
                    success &= fileList[i].isFile() ? fileList[i].delete() : deleteRecursively(fileList[i]);
                }
            }
            success &= file.delete();
        }
        return success;
    }

    /**
     * A null or empty path returns false, unlike a missing file, which returns true.
     */
    public static boolean deleteRecursively(String pathname) {
        if (TextUtils.isEmpty(pathname)) {
            return false;
        }
        return deleteRecursively(new File(pathname));
    }

    /**
     * A null listing, as for a missing path, a non-directory or an I/O error, is reported as
     * empty.
     */
    public static boolean isDirEmpty(File dir) {
        String[] files = dir.list();
        return files == null || files.length == 0;
    }

    /**
     * String fields use optString and become "" when absent. IOException and JSONException are
     * printed and turn into a null result.
     */
    public static CrashEntity2 parseCrashEntity(String path) {
        try {
            String content = readText(path);
            JSONObject json = new JSONObject(content);
            CrashEntity2 crashEntity2 = new CrashEntity2();

            crashEntity2.setAppId(json.optString(decrypt_string.decrypt(new int[] {21820, 93, 85, 88})));
            crashEntity2.setDeviceId(json.optString(decrypt_string.decrypt(new int[] {21372, 24, 21, 24})));
            crashEntity2.setProcessName(json.optString(decrypt_string.decrypt(new int[] {21201, 161, 163, 190, 178,
                    180, 162, 162, 159, 176, 188, 180})));

            ArrayList<String> values = new ArrayList<>();
            JSONArray valueArray = json.optJSONArray(decrypt_string.decrypt(new int[] {51315, 18, 31, 28, 20,
                            53, 26, 31, 22, 0}));
            // The file list stays unset when the array key is absent, so callers cannot assume it
            // is non-null.
            if (valueArray != null) {
                for (int i = 0; i < valueArray.length(); i++) {
                    values.add(valueArray.getString(i));
                }
                crashEntity2.setFileList(values);
            }
            return crashEntity2;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any failure, including malformed JSON, gives null, so bad entries are skipped rather than
     * thrown. The encrypt flag defaults to false when the key is absent.
     */
    public static CrashEntity2 readCrashEntity(String path) {
        try {
            String content = readText(path);
            if (content == null) {
                return null;
            }
            JSONObject json = new JSONObject(content);
            CrashEntity2 crashEntity2 = new CrashEntity2();
            crashEntity2.setUrl(json.optString(decrypt_string.decrypt(new int[] {21909, 224, 231, 249})));
            crashEntity2.setBody(json.optJSONObject(decrypt_string.decrypt(new int[] {7608, 218, 215, 220, 193})));
            crashEntity2.setFilePath(json.optString(decrypt_string.decrypt(new int[] {57582, 138, 155, 131, 158,
                            177, 136, 135, 130, 139})));
            crashEntity2.setEncrypt(json.optBoolean(decrypt_string.decrypt(new int[] {57649, 84, 95, 82, 67,
                            72, 65, 69}), false));
            return crashEntity2;
        } catch (Throwable e) {
            // unreadable entries are skipped
        }
        return null;
    }

    /**
     * Forwards a null extra, which the full overload replaces with a decoded default.
     */
    public static String writeJsonFile(File dir, String name, String content, JSONObject data,
                                       boolean flag) {
        return writeJsonFile(dir, name, content, data, null, flag);
    }

    /**
     * Creates the directory and writes four fields through writeJsonObject, whose failures are
     * silent. The absolute path is therefore returned whether or not the write succeeded. Passing
     * null for data removes that key, because JSONObject.put with a null value deletes the
     * mapping.
     */
    public static String writeJsonFile(File dir, String name, String content, JSONObject data,
                                       String extra, boolean flag) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File logFile = new File(dir, name);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[] {54024, 125, 122, 100}), content);
            jsonObject.put(decrypt_string.decrypt(new int[] {52561, 51, 62, 53, 40}), data);
            if (extra == null) {
                extra = decrypt_string.decrypt(new int[] {45660});
            }
            jsonObject.put(decrypt_string.decrypt(new int[] {55750, 162, 179, 171, 182, 153, 160, 175, 170, 163}), extra);
            jsonObject.put(decrypt_string.decrypt(new int[] {51081, 236, 231, 234, 251, 240, 249, 253}), flag);
            writeJsonObject(logFile, jsonObject, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return logFile.getAbsolutePath();
    }

    /**
     * Builds an entity with four fields: a message, the first and fourth head lines, and the flag.
     * The flag chooses between two decoded fallback messages whenever the dump gives no better
     * text.
     */
    public static CrashEntity loadCrashInfo(File dumpFile, boolean flag) {
        String separator = decrypt_string.decrypt(new int[] {57287, 205});
        CrashEntity entity = new CrashEntity();
        String message = decrypt_string.decrypt(new int[] {28631, 158, 185, 161, 182, 187, 190, 179, 132, 163, 182,
                180, 188, 249, 153, 184, 132, 163, 182, 180, 188, 150, 161, 182, 190, 187, 182, 181, 187, 178, 237, 247,
                148, 182, 163, 180, 191, 247, 182, 247, 180, 165, 182, 164, 191, 247, 185, 184, 163, 247, 152, 152, 154,
                247, 160, 190, 163, 191, 184, 162, 163, 247, 164, 163, 182, 180, 188, 249, 221});
        String flaggedMessage = decrypt_string.decrypt(new int[] {29157, 172, 139, 147, 132, 137, 140, 129, 182, 145,
                132, 134, 142, 203, 171, 138, 182, 145, 132, 134, 142, 164, 147, 132, 140, 137, 132, 135, 137, 128, 223,
                197, 166, 132, 145, 134, 141, 197, 132, 197, 170, 170, 168, 197, 160, 157, 134, 128, 149, 145, 140, 138,
                139, 197, 146, 140, 145, 141, 138, 144, 145, 197, 150, 145, 132, 134, 142, 203, 239});
        String firstLine;
        String fourthLine;

        if (dumpFile.exists()) {
            String content = null;
            try {
                // The content is joined with the same separator it is split on below. Empty
                // leading lines are lost in readFileText, and split drops trailing empty strings.
                content = readFileText(dumpFile.getAbsolutePath(), separator);
            } catch (IOException e) {
                // treated as empty content
            }

            if (!TextUtils.isEmpty(content)) {
                String[] lines = content.split(separator);
                ArrayList<String> headLines = new ArrayList<>();
                StringBuilder firstSectionBuilder = new StringBuilder();
                StringBuilder secondSectionBuilder = new StringBuilder();
                boolean inFirstSection = false;
                boolean inSecondSection = false;
                // lines before any marker are head lines; after a marker line they belong to its section
                for (String line : lines) {
                    // Marker lines are consumed, not stored. Each marker is honoured only once,
                    // and head lines are collected only before either marker appears. After the
                    // second marker, every later line goes to the second section, except a first
                    // marker not yet seen, which switches inFirstSection on.
                    if (!inFirstSection && line.startsWith(decrypt_string.decrypt(new int[] {43365, 22, 17, 4, 6, 14, 95}))) {
                        inFirstSection = true;
                    } else if (!inSecondSection && line.startsWith(decrypt_string.decrypt(new int[] {35197, 24, 15, 15, 71}))) {
                        inSecondSection = true;
                    } else if (inSecondSection) {
                        secondSectionBuilder.append(line).append(separator);
                    } else if (inFirstSection) {
                        firstSectionBuilder.append(line).append(separator);
                    } else {
                        headLines.add(line);
                    }
                }
                // Fewer head lines leave the later positions null; with head lines [A, B],
                // firstLine is A and fourthLine is null.
                firstLine = headLines.size() >= 1 ? headLines.get(0) : null;
                String secondLine = headLines.size() >= 2 ? headLines.get(1) : null;
                String thirdLine = headLines.size() >= 3 ? headLines.get(2) : null;
                fourthLine = headLines.size() >= 4 ? headLines.get(3) : null;

                // Text from the first section wins as is, including its trailing separator.
                // Otherwise the third head line, or else the second, is prepended with a decoded
                // joiner: head lines [A, B] give B + joiner + fallback. The first head line is
                // never part of the message.
                if (inFirstSection && firstSectionBuilder.length() > 0) {
                    message = firstSectionBuilder.toString();
                } else {
                    String joiner = decrypt_string.decrypt(new int[] {37648, 26, 83, 113, 101, 99, 117, 116, 48, 114,
                            105, 42, 48});
                    if (thirdLine != null) {
                        message = thirdLine + joiner + (flag ? flaggedMessage : message);
                    } else if (secondLine != null) {
                        message = secondLine + joiner + (flag ? flaggedMessage : message);
                    } else {
                        message = flag ? flaggedMessage : message;
                    }
                }
                // Second-section text is appended after a decoded heading, whichever branch chose
                // the message.
                if (inSecondSection && secondSectionBuilder.length() > 0) {
                    message += decrypt_string.decrypt(new int[] {64218, 208, 153, 187, 175, 169, 191, 190, 250, 184,
                            163, 224, 250, 147, 180, 172, 187, 182, 179, 190, 137, 174, 187, 185, 177, 244, 153, 168,
                            187, 169, 178, 141, 178, 191, 180, 141, 168, 179, 174, 191, 137, 174, 187, 185, 177, 224,
                            250, 148, 170, 174, 178, 250, 191, 168, 168, 181, 168, 250, 173, 178, 191, 180, 250, 190,
                            175, 183, 170, 170, 179, 180, 189, 250, 174, 178, 191, 250, 169, 174, 187, 185, 177, 224,
                            208}) + secondSectionBuilder;
                }
            } else {
                // Empty content and a missing file both end with the fallback message and null
                // line fields.
                if (flag) {
                    message = flaggedMessage;
                }
                fourthLine = null;
                firstLine = null;
            }
        } else {
            if (flag) {
                message = flaggedMessage;
            }
            fourthLine = null;
            firstLine = null;
        }

        entity.put(decrypt_string.decrypt(new int[] {24090, 126, 123, 110, 123}), message);
        entity.put(decrypt_string.decrypt(new int[] {13400, 40, 42, 55, 59, 61, 43, 43, 7, 54, 57, 53, 61}), firstLine);
        entity.put(decrypt_string.decrypt(new int[] {61970, 113, 96, 115, 97, 122, 77, 102, 122, 96, 119, 115, 118,
                77, 124, 115, 127, 119}), fourthLine);
        entity.put(decrypt_string.decrypt(new int[] {19909, 172, 182, 138, 138, 136}), Boolean.valueOf(flag));
        return entity;
    }

    /**
     * The suffix is the text after the last underscore of the directory name: "crash_123" gives
     * "123", and a name with no underscore is used whole because lastIndexOf returns -1.
     */
    public static CrashEntity2 buildUploadEntity(File dir, CrashType type) {
        String separator = decrypt_string.decrypt(new int[] {1218, 157});
        CrashEntity entity = loadCrashEntity(dir);
        String name = dir.getName();
        String suffix = name.substring(name.lastIndexOf('_') + 1);
        JSONObject header = entity.getJson().optJSONObject(decrypt_string.decrypt(new int[] {31509, 125, 112, 116,
                113, 112, 103}));
        String key = decrypt_string.decrypt(new int[] {20663, 194, 217, 222, 198, 194, 210, 232, 220, 210, 206});
        // The key is filled only when absent, and the value names the given crash type.
        if (header.optString(key, null) == null) {
            try {
                header.put(key, new StringBuilder()
                        .append(decrypt_string.decrypt(new int[] {63749, 100, 107, 97, 119, 106, 108, 97, 90}))
                        .append(AppContext.getConfig().getAppId())
                        .append(separator)
                        .append(suffix)
                        .append(separator)
                        .append(type)
                        .toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        CrashEntity2 crashEntity2 = new CrashEntity2();
        // Only LAUNCH uses the launch URL; every other type goes to the crash URL. The encrypt
        // flag comes from UploadConfig, not from the dump.
        crashEntity2.setUrl(type == CrashType.LAUNCH ? UploadConfig.getLaunchUrl() : UploadConfig.getCrashUrl());
        crashEntity2.setBody(entity.getJson());
        crashEntity2.setEncrypt(UploadConfig.isEncrypt());
        return crashEntity2;
    }

    /**
     * The dump's flag is true when the directory name contains a decoded substring, which makes
     * loadCrashInfo pick its flagged fallback message.
     */
    public static CrashEntity loadCrashEntity(File dir) {
        CrashEntity entity = loadCrashInfo(new File(dir,
                        decrypt_string.decrypt(new int[] {31327, 51, 48, 56, 26, 41, 58, 49, 43, 12, 43, 62, 60, 52})),
                dir.getName().contains(decrypt_string.decrypt(new int[] {54762, 133, 133, 135})));
        boolean merged = false;
        // merge every numbered part file that exists next to the dump
        for (int i = 0; i < SnapshotConfig.getFileCount(); i++) {
            File partFile = InsightPaths.getNamedChild(dir, decrypt_string.decrypt(new int[] {59041, 143}) + i);
            if (partFile.exists()) {
                try {
                    String content = readText(partFile.getAbsolutePath());
                    entity.merge(new JSONObject(content));
                    merged = true;
                } catch (Throwable e) {
                    // unreadable parts are skipped
                }
            }
        }
        // The state field records whether at least one part file merged.
        String state = merged ? decrypt_string.decrypt(new int[] {63627, 248, 255, 238, 251})
                : decrypt_string.decrypt(new int[] {1966, 221, 199, 195, 222, 194, 203});
        entity.put(decrypt_string.decrypt(new int[] {57311, 188, 173, 190, 172, 183, 128, 171, 166, 175, 186}), state);
        JSONObject header = entity.getJson().optJSONObject(decrypt_string.decrypt(new int[] {43353, 49, 60, 56, 61,
                60, 43}));
        // A fresh header is built from the context and a long field of the entity, 0 when absent.
        // It becomes the header if none exists; otherwise it is merged into the existing one.
        JSONObject newHeader = Header.create(AppContext.getContext(),
                entity.getJson().optLong(decrypt_string.decrypt(new int[] {56352, 67, 82, 65, 83, 72, 127, 84, 73, 77,
                        69}), 0L))
                .toJson();
        if (header == null) {
            entity.setHeader(newHeader);
        } else {
            JsonUtils.merge(header, newHeader);
        }
        return entity;
    }

    public static void createNativeMarkerFile(File baseFile) {
        // The marker is created in baseFile, and its path is passed to NativeImpl.c, whose result
        // is ignored here. createNewFile returns false for an existing file, and the call proceeds
        // anyway. Any failure, such as a missing directory, is logged.
        File markerFile = new File(baseFile, decrypt_string.decrypt(new int[] {60563, 255, 252, 240, 248}));
        try {
            markerFile.createNewFile();
            NativeImpl.c(markerFile.getAbsolutePath());
        } catch (Throwable e) {
            ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[] {3465, 199, 217, 221, 193, 214, 202,
                    200, 221, 202, 193}), e);
        }
    }

    public static boolean isNativeCrashPending(File markerFile) {
        // The argument may be the marker itself or its directory. Anything that is not a regular
        // file is treated as a directory, and a decoded marker name is resolved inside it.
        if (! markerFile.isFile()) {
            markerFile = new File(markerFile, decrypt_string.decrypt(new int[] {51060, 24, 27, 23, 31}));
        }
        if (! markerFile.exists()) {
            return false;
        }
        try {
            // A positive result is passed to NativeImpl.a and reported as not pending. Only a
            // negative result means pending, and zero or any thrown error gives false.
            int state = NativeImpl.c(markerFile.getAbsolutePath());
            if (state > 0) {
                NativeImpl.a(state);
                return false;
            }
            if (state < 0) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[] {25637, 107, 117, 113, 109, 122, 102,
                    100, 113, 102, 109}), e);
            return false;
        }
    }
}
