/*
 * Keeps one device identifier in four stores and reads it back from the first store that has one.
 * fetchDeviceID tries SharedPreferences, then an app-private internal file, then an app-specific
 * external file, and last a shared copy. On Android 10 and later that shared copy is found through
 * MediaStore, and on older versions by a path under external storage. saveDeviceID writes the same
 * value to all four stores in that order. File access goes through smartReadFile and
 * smartWriteFile, MediaStore access through queryUriInDownload, createDeviceInDownload, readByUri
 * and writeByUri, and most failures are logged and swallowed so callers get a fallback value
 * instead of an exception.
 */
package com.valtevio.rhsdk.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.utils.sp.SharedPreferencess;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Holds only static helpers and constant fields, so there is no instance state to set up; a read
 * finds an ID only after one has been saved into the matching store.
 */
public class YDDevicesUtils {
    private static final String TAG = "YDDevicesUtils";

    public static final String KEY_DEVICE_TOKEN = "ydtx_device_id";
    private static final String INTERNAL_DEVICE_ID_CACHE_DIR = "ydtx/cache/devices";
    private static final String DEVICES_FILE_NAME = ".ydrh_device";
    private static final String EXTERNAL_PUBLIC_DEVICE_ID_CACHE_DIR = "Download/ydtx/cache/devices";
    private static final String EXTERNAL_PUBLIC_DEVICE_ID_CACHE_DIR_OLD = "DCIM/ydtx/cache/devices";

    /**
     * 获取deviceId
     */
    public static String fetchDeviceID(Context context) {
        Log.d(decrypt_string.decrypt(new int[]{40343,206,211,211,242,225,254,244,242,228,194,227,254,251,228}), decrypt_string.decrypt(new int[]{62789,35,32,49,38,45,1,32,51,44,38,32,12,1}));
        // Starting value, returned unchanged if an exception escapes before any lookup assigns a
        // result.
        String deviceId = decrypt_string.decrypt(new int[]{38866});
        try {

            // The do/while(false) body runs exactly once and lets each break jump straight to the
            // return, so a later source is consulted only when every earlier one gave a null or
            // empty result; for example, a value already in SharedPreferences means no file is
            // opened at all.
            do {
                // 一：从SP里面获取
                deviceId = readDeviceIdFromSp(context);
                if (!TextUtils.isEmpty(deviceId)) break;
                // 二：从内部文件里面拿
                deviceId = readDeviceIdFromInnerFiles(context);
                if (!TextUtils.isEmpty(deviceId)) break;
                // 三：从 apk sd 卡中拿
                deviceId = readDeviceIdFromOuterSandboxFile(context);
                if (!TextUtils.isEmpty(deviceId)) break;
                // 四：从外部其他空间存储
                deviceId = readDeviceIdFromOuterFiles(context);
            } while (false);
        } catch (Throwable throwable) {
            // Throwable also covers Errors; the three file readers catch their own exceptions, so
            // this mostly handles a failure of the SharedPreferences read, in which case none of
            // the file sources is tried.
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{37636,98,97,112,103,108,64,97,114,109,103,97,77,64,40,97,62})+throwable.getMessage());
        }
        // Returns whatever the last executed step produced, which for the fourth source may itself
        // be empty; a value found in a later store is not written back to the earlier ones here.
        return deviceId;
    }

    /**
     * 从shardPerferences中获取设备ID
     */
    private static String readDeviceIdFromSp(Context context) {
        // There is no try block here, unlike the file readers, so any exception from this read
        // propagates to fetchDeviceID and ends the whole lookup.
        String deviceId = SharedPreferencess.getSharedPreferences(context, decrypt_string.decrypt(new int[]{11537,104,117,101,105,78,117,116,103,120,114,116,78,120,117}), decrypt_string.decrypt(new int[]{41613}));
        Log.d(decrypt_string.decrypt(new int[]{36827,130,159,159,190,173,178,184,190,168,142,175,178,183,168}), decrypt_string.decrypt(new int[]{48180,70,81,85,80,112,81,66,93,87,81,125,80,114,70,91,89,103,68,14})+deviceId);
        return deviceId;
    }

    /**
     * 从手机内存位置检索设备ID
     */
    private static String readDeviceIdFromInnerFiles(Context context) {
        String deviceId = decrypt_string.decrypt(new int[]{57290});
        try {
            // getFilesDir is the app's private internal storage; the child joins two
            // decrypt_string values with File.separator, giving a nested path resolved under that
            // directory.
            File innerDir = new File(context.getFilesDir(), decrypt_string.decrypt(new int[]{2606,87,74,90,86,1,77,79,77,70,75,1,74,75,88,71,77,75,93}) + File.separator + decrypt_string.decrypt(new int[]{18065,191,232,245,227,249,206,245,244,231,248,242,244}));
            // smartReadFile returns its fallback for a missing file instead of throwing, so the
            // first run does not land in the catch below.
            deviceId = smartReadFile(innerDir);
            Log.d(decrypt_string.decrypt(new int[]{48634,163,190,190,159,140,147,153,159,137,175,142,147,150,137}), decrypt_string.decrypt(new int[]{30798,60,43,47,42,10,43,56,39,45,43,7,42,8,60,33,35,7,32,32,43,60,8,39,34,43,61,116})+deviceId);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{19827,1,22,18,23,55,22,5,26,16,22,58,23,53,1,28,30,58,29,29,22,1,53,26,31,22,0,83,94,94,77,83,22,73})+e.getMessage());
        }
        return deviceId;
    }

    /**
     * 从外存沙盒中检索设备ID
     */
    private static String readDeviceIdFromOuterSandboxFile(Context context) {
        String deviceId = decrypt_string.decrypt(new int[]{34077});
        try {
            // getExternalFilesDir gives the app-specific directory on external storage, which
            // belongs to the app and needs no storage permission to use.
            File externalDir = context.getExternalFilesDir(decrypt_string.decrypt(new int[]{34077}));
            File externalFile = new File(externalDir, decrypt_string.decrypt(new int[]{51198,135,154,138,134,209,157,159,157,150,155,209,154,155,136,151,157,155,141}) + File.separator + decrypt_string.decrypt(new int[]{9615,161,246,235,253,231,208,235,234,249,230,236,234}));
            deviceId = smartReadFile(externalFile);
            Log.d(decrypt_string.decrypt(new int[]{32436,237,240,240,209,194,221,215,209,199,225,192,221,216,199}), decrypt_string.decrypt(new int[]{54747,169,190,186,191,159,190,173,178,184,190,146,191,157,169,180,182,148,174,175,190,169,136,186,181,191,185,180,163,157,178,183,190,225})+deviceId);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{21680,194,213,209,212,244,213,198,217,211,213,249,212,246,194,223,221,255,197,196,213,194,227,209,222,212,210,223,200,246,217,220,213,144,157,157,142,144,213,138})+e.getMessage());
        }
        return deviceId;
    }

    /**
     * 从外存其他地方缓存中读设备id
     */
    private static String readDeviceIdFromOuterFiles(Context context) {
        String deviceId = decrypt_string.decrypt(new int[]{33135});
        try {
            // From Android 10 (API 29) scoped storage restricts plain file paths into shared
            // storage, so the copy is located through MediaStore there; older versions read the
            // file directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri uri = queryUriInDownload(context, decrypt_string.decrypt(new int[]{10973,243,164,185,175,181,130,185,184,171,180,190,184}));
                // readByUri accepts a null Uri and then returns its fallback, so a missing
                // MediaStore entry needs no separate check here.
                deviceId = readByUri(context, uri);
                Log.d(decrypt_string.decrypt(new int[]{14870,79,82,82,115,96,127,117,115,101,67,98,127,122,101}), decrypt_string.decrypt(new int[]{14601,123,108,104,109,77,108,127,96,106,108,64,109,79,123,102,100,70,124,125,108,123,79,96,101,108,122,117,123,108,104,109,75,112,92,123,96,41,52,41,41})+deviceId);
            } else {
                File devicesDir = Environment.getExternalStorageDirectory();
                File devicesFile = new File(devicesDir, decrypt_string.decrypt(new int[]{17980,120,83,75,82,80,83,93,88,19,69,88,72,68,19,95,93,95,84,89,19,88,89,74,85,95,89,79}) + File.separator + decrypt_string.decrypt(new int[]{10973,243,164,185,175,181,130,185,184,171,180,190,184}));
                deviceId = smartReadFile(devicesFile);
                Log.d(decrypt_string.decrypt(new int[]{14870,79,82,82,115,96,127,117,115,101,67,98,127,122,101}), decrypt_string.decrypt(new int[]{1160,250,237,233,236,204,237,254,225,235,237,193,236,206,250,231,229,199,253,252,237,250,206,225,228,237,251,244,250,237,233,236,202,241,206,225,228,237,168,181,168,168})+deviceId);
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{3676,46,57,61,56,24,57,42,53,63,57,21,56,26,46,51,49,19,41,40,57,46,26,53,48,57,47,124,113,113,98,124,57,102})+e.getMessage());
        }
        return deviceId;
    }

    /**
     * 设备ID 持久化
     */
    public static void saveDeviceID(String deviceId, Context context) {
        Log.d(decrypt_string.decrypt(new int[]{16827,226,255,255,222,205,210,216,222,200,238,207,210,215,200}), decrypt_string.decrypt(new int[]{3791,188,174,185,170,139,170,185,166,172,170,134,139,239,226,226,241,239,188,187,189,239,245,239})+deviceId);
        try {
            // Only saveDeviceId2Sp lets an exception out; the other three catch their own, so a
            // failing SharedPreferences write skips all three file copies, while a failing file
            // write does not stop the next one.
            saveDeviceId2Sp(deviceId, context);
            saveDeviceId2InnerFiles(deviceId, context);
            saveDeviceId2OuterSandboxFile(deviceId, context);
            saveDeviceId2OuterFiles(deviceId, context);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{57819,168,186,173,190,159,190,173,178,184,190,146,159,251,246,246,229,251,190,225})+e.getMessage());
        }
    }

    /**
     * saveDeviceId2Sp
     */
    public static void saveDeviceId2Sp(String deviceId, Context context) throws Exception {
        // Public and declared to throw, so any caller other than saveDeviceID must handle a
        // failure itself.
        SharedPreferencess.saveSharedPreferences(context, decrypt_string.decrypt(new int[]{49337,192,221,205,193,230,221,220,207,208,218,220,230,208,221}), deviceId);
    }

    /**
     * 将设备id写入PRI/files目录
     */
    public static void saveDeviceId2InnerFiles(String deviceId, Context context) {
        try {
            File innerDir = new File(context.getFilesDir(), decrypt_string.decrypt(new int[]{15163,66,95,79,67,20,88,90,88,83,94,20,95,94,77,82,88,94,72}) + File.separator + decrypt_string.decrypt(new int[]{25866,36,115,110,120,98,85,110,111,124,99,105,111}));
            // smartWriteFile creates the missing parent directories of this nested path before
            // writing the file.
            smartWriteFile(deviceId, innerDir);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{59815,212,198,209,194,227,194,209,206,196,194,238,195,149,238,201,201,194,213,225,206,203,194,212,135,138,138,153,135,194,157})+e.getMessage());
        }
    }

    /**
     * 写入外存沙盒
     */
    private static void saveDeviceId2OuterSandboxFile(String deviceId, Context context) {
        try {
            File externalDir = context.getExternalFilesDir(decrypt_string.decrypt(new int[]{42946}));
            File externalFile = new File(externalDir, decrypt_string.decrypt(new int[]{62999,110,115,99,111,56,116,118,116,127,114,56,115,114,97,126,116,114,100}) + File.separator + decrypt_string.decrypt(new int[]{32594,124,43,54,32,58,13,54,55,36,59,49,55}));
            smartWriteFile(deviceId, externalFile);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{6555,232,250,237,254,223,254,237,242,248,254,210,255,169,212,238,239,254,233,200,250,245,255,249,244,227,221,242,247,254,187,182,182,165,187,254,161})+e.getMessage());
        }
    }

    /**
     * 这里给予手机其他的空间存储
     */
    public static void saveDeviceId2OuterFiles(String deviceId, Context context) {
        // logSuffix is appended only to the two log lines below.
        String logSuffix = decrypt_string.decrypt(new int[]{7407,207});
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                Uri uri = queryUriInDownload(context, decrypt_string.decrypt(new int[]{15200,78,25,4,18,8,63,4,5,22,9,3,5}));
                // A null result means the query matched no entry, so one is inserted; on later
                // saves the existing entry is found and overwritten instead of a second one being
                // created.
                if (uri == null) {
                    Log.d(decrypt_string.decrypt(new int[]{60061,196,217,217,248,235,244,254,248,238,200,233,244,241,238}), decrypt_string.decrypt(new int[]{53455,188,174,185,170,139,170,185,166,172,170,134,139,239,186,189,166,239,166,188,239,161,186,163,163}));
                    uri = createDeviceInDownload(context, decrypt_string.decrypt(new int[]{15200,78,25,4,18,8,63,4,5,22,9,3,5}));
                }
                Log.d(decrypt_string.decrypt(new int[]{60061,196,217,217,248,235,244,254,248,238,200,233,244,241,238}), decrypt_string.decrypt(new int[]{5058,177,163,180,167,134,167,180,171,161,167,139,134,226,181,176,171,182,167,128,187,151,176,171,248,226,177,182,176,226,255,226,226})+deviceId+logSuffix);
                Log.d(decrypt_string.decrypt(new int[]{60061,196,217,217,248,235,244,254,248,238,200,233,244,241,238}), decrypt_string.decrypt(new int[]{42599,20,6,17,2,35,2,17,14,4,2,46,35,71,16,21,14,19,2,37,30,50,21,14,93,71,18,21,14,71,90,71,71})+uri+logSuffix);
                // writeByUri does nothing for a null Uri, so when both the lookup and the insert
                // fail no shared copy is stored and no error is logged.
                writeByUri(context, uri, deviceId);

            } else { // 适配老版本
                // The single string passed holds both the directory part and the file name, so
                // devicesDir is really the target file; smartWriteFile creates its parent
                // directories and writes into it.
                File devicesDir = Environment.getExternalStoragePublicDirectory(decrypt_string.decrypt(new int[]{20276,112,91,67,90,88,91,85,80,27,77,80,64,76,27,87,85,87,92,81,27,80,81,66,93,87,81,71}) + File.separator + decrypt_string.decrypt(new int[]{15200,78,25,4,18,8,63,4,5,22,9,3,5}));
                smartWriteFile(deviceId, devicesDir);

            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{20360,251,233,254,237,204,237,254,225,235,237,193,236,186,199,253,252,237,250,206,225,228,237,251,168,165,165,182,168,237,178})+e.getMessage());
        }
    }

    // 关闭流
    private static void close(Closeable io) {
        // Null-tolerant so that finally blocks can call it even when opening the stream failed;
        // errors while closing are printed and swallowed.
        if (null != io) {
            try {
                io.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 智能读取文件
     */
    private static String smartReadFile(File file) {
        // A null or missing file returns the fallback without opening anything.
        if (file == null || !file.exists()) {
            return decrypt_string.decrypt(new int[]{37956});
        }

        String result;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks until read returns -1; a 2500-byte file takes three reads
            // of 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // toString decodes the collected bytes with the platform default charset, the same
            // charset FileWriter uses in smartWriteFile.
            result = out.toString();
        } catch (IOException ex) {
            ex.printStackTrace();
            // Any read error discards the partial content and returns the fallback.
            result = decrypt_string.decrypt(new int[]{37956});
        } finally {
            close(fis);
        }

        return result;
    }


    private static void smartWriteFile(String content, File file) {
        Log.d(decrypt_string.decrypt(new int[]{52893,196,217,217,248,235,244,254,248,238,200,233,244,241,238}), decrypt_string.decrypt(new int[]{57629,110,112,124,111,105,74,111,116,105,120,91,116,113,120,39,61})+content+decrypt_string.decrypt(new int[]{6751,100,127})+file);
        if (file == null) {
            return;
        }

        BufferedWriter bufferedWriter = null;
        try {
            File parentFile = file.getParentFile();
            // A path without a parent directory is given up silently.
            if (parentFile == null) {
                return;
            }

            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            // Checked again because mkdirs can fail without throwing; if the directory still does
            // not exist, nothing is written.
            if (parentFile.exists()) {
                // FileWriter(File) truncates an existing file, so each save replaces the previous
                // ID instead of appending to it.
                bufferedWriter = new BufferedWriter(new FileWriter(file));
                bufferedWriter.write(content);
            }
        } catch (Exception e) {
            // Failures are only printed, so callers cannot tell whether the write succeeded.
            e.printStackTrace();
        } finally {
            close(bufferedWriter);
        }
    }

    /**
     * <em>Android 10</em> 获得Downloads/<**>目录下指定文件名称的文件Uri
     *
     * @param fileName 文件名称
     */
    public static Uri queryUriInDownload(Context context, String fileName) {
        Uri uri = null;
        // Targets the MediaStore Files collection for the volume named by the decrypt_string
        // argument.
        Uri queryUri = MediaStore.Files.getContentUri(decrypt_string.decrypt(new int[]{36178,55,42,38,55,32,60,51,62}));
        ContentResolver contentResolver = context.getContentResolver();
        String sortOrder = null; // 排序方式[默认]
        // No selection arguments are passed, so the selection string alone filters the rows; no
        // projection is given, so all columns come back.
        Cursor cursor = contentResolver.query(queryUri,
                null,
                decrypt_string.decrypt(new int[]{34055,117,98,107,102,115,110,113,98,88,119,102,115,111,39,107,110,108,98,39,32,67,104,112,105,107,104,102,99,40,34,32}),
                null,
                sortOrder);
        try {
            int matchColumn = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{56922,5,62,51,41,42,54,59,35,5,52,59,55,63}));
            int extraColumn = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{62397,207,216,209,220,201,212,203,216,226,205,220,201,213}));
            int idColumn = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{28505,6,48,61}));
            cursor.moveToFirst();
            if (cursor.getCount() > 0) { // 存在满足条件的文件
                // Every row is visited, and uri is overwritten on each match, so the last matching
                // row wins; with rows 0 and 2 both matching, the returned Uri uses row 2's id.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String matchValue = cursor.getString(matchColumn);
                    cursor.getString(extraColumn);
                    String id = cursor.getString(idColumn);
                    // A substring test: any row whose column value contains fileName plus the
                    // fixed suffix counts, wherever that text appears.
                    if (matchValue.contains(fileName + decrypt_string.decrypt(new int[]{38078,144,202,198,202}))) {
                        // 匹配到则拼出该文件的Uri
                        uri = Uri.parse(queryUri + File.separator + id);
                    }
                }
            }
        } finally {
            // 必须关闭cursor 否则会内存泄露
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null when no row matched.
        return uri;
    }

    /**
     * <em>Android 10</em>下保存文件到Download文件夹下
     *
     * @param fileName 文件名称
     */
    public static Uri createDeviceInDownload(Context context, String fileName) {
        ContentValues values = new ContentValues();
        // Three ContentValues entries with keys and values from decrypt_string, except that the
        // second entry stores fileName.
        values.put(decrypt_string.decrypt(new int[]{3513,212,208,212,220,230,205,192,201,220}), decrypt_string.decrypt(new int[]{19430,146,131,158,146,201,150,138,135,143,136}));
        values.put(decrypt_string.decrypt(new int[]{46069,170,145,156,134,133,153,148,140,170,155,148,152,144}), fileName);
        values.put(decrypt_string.decrypt(new int[]{12767,173,186,179,190,171,182,169,186,128,175,190,171,183}), decrypt_string.decrypt(new int[]{7143,163,136,144,137,139,136,134,131,200,190,163,179,191}));
        Uri external = MediaStore.Files.getContentUri(decrypt_string.decrypt(new int[]{39579,254,227,239,254,233,245,250,247}));
        ContentResolver resolver = context.getContentResolver();
        Uri insertUri = null;
        try {
            // A failed insert is swallowed and leaves insertUri null, which writeByUri then treats
            // as nothing to write.
            insertUri = resolver.insert(external, values);
        } catch (Exception e) {
        }
        Log.d(decrypt_string.decrypt(new int[]{30091,210,207,207,238,253,226,232,238,248,222,255,226,231,248}), decrypt_string.decrypt(new int[]{13217,194,211,196,192,213,196,232,207,229,206,214,207,205,206,192,197,129,212,211,200,155,129})+insertUri);
        return insertUri;
    }

    /**
     * <em>Android 10</em> 使用uri 读文件
     */
    private static String readByUri(Context context, Uri uri) {
        StringBuffer stringBuffer = new StringBuffer();
        String deviceId = decrypt_string.decrypt(new int[]{45513});
        InputStream is = null;
        try {
            if (uri != null) {
                is = context.getContentResolver().openInputStream(uri);
            }
            // A null Uri, or a provider that returns no stream, yields the fallback value.
            if (is == null) return deviceId;
            // Decodes with the charset named by the decrypt_string value, appending one char per
            // read call until read returns -1.
            InputStreamReader isr = new InputStreamReader(is, decrypt_string.decrypt(new int[]{4833,180,181,167,204,217}));
            int ret = -1;
            while ((ret = isr.read()) > -1) {
                stringBuffer.append((char) ret);
            }
            isr.close();
            is.close();
            // deviceId is assigned only after the whole stream has been read, so an IOException
            // mid-read returns the fallback rather than partial text.
            deviceId = stringBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the exception case where the explicit closes above
            // were skipped.
            close(is);
        }
        return deviceId;
    }

    /**
     * <em>Android 10</em> 使用uri写文件
     */
    private static void writeByUri(Context context, Uri uri, String deviceId) {
        OutputStream outputStream = null;
        try {
            if (uri != null) {
                // openOutputStream(uri) opens the MediaStore item for writing through the content
                // provider.
                outputStream = context.getContentResolver().openOutputStream(uri);
            }
            if (outputStream != null) {
                // getBytes encodes with the platform default charset.
                outputStream.write(deviceId.getBytes());
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream again in finally so that an exception during write or flush does
            // not leave it open.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
