/*
 * Picks one IdReader implementation by matching substrings of the lower-cased Build.MANUFACTURER,
 * in a fixed order where the first match wins. readId delegates to that reader with a 150 ms
 * limit, and returns a fixed fallback when no context was given or no manufacturer matched. A
 * static helper reads the sticky battery broadcast through the context in AppContextHolder and
 * returns selected extras as a map of ints.
 */
package com.vivo.mobilead.antifraud.device.id;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.app.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class DeviceIdReader {

    /**
     * Passed to getIdWithTimeout on every read; AidlIdReader's own wait for its binder uses the
     * same 150 ms.
     */
    private static final long TIMEOUT_MS = 150L;

    private Context context;
    /**
     * Null when the context is null or no manufacturer pattern matched; readId checks this before
     * delegating.
     */
    private IdReader reader;
    
    /**
     * Leaves context and reader null, so readId on such an instance returns the fallback.
     */
    public DeviceIdReader() {

    }

    /**
     * 创建 DeviceIdReader
     */
    public DeviceIdReader(Context ctx) {
        this.context = ctx;
        IdReader idReader = null;
        if (ctx != null) {
            // Lower-casing makes the match case-insensitive for lower-case patterns, and contains
            // lets a pattern match anywhere inside the manufacturer string.
            String model = Build.MANUFACTURER.toLowerCase();
            // Branches are tested top to bottom, so when the manufacturer string contains more
            // than one pattern the earliest branch decides the reader.
            if (model.contains(decrypt_string.decrypt(new int[]{39471, 78, 92, 90, 92}))) {
                idReader = new ServiceIdReader(ctx);
            } else if (model.contains(decrypt_string.decrypt(new int[]{44284, 148, 137, 157, 139, 153, 149}))) {
                idReader = new VendorIdReader1(ctx);
            } else if (model.contains(decrypt_string.decrypt(new int[]{14657, 45, 36, 47, 46, 55, 46}))) {
                idReader = new VendorIdReader2(ctx);
            } else if (model.contains(decrypt_string.decrypt(new int[]{3687, 10, 2, 14, 29, 18}))) {
                idReader = new ProviderIdReader(ctx);
            } else if (model.contains(decrypt_string.decrypt(new int[]{32038, 72, 83, 68, 79, 71}))) {
                idReader = new BundleIdReader(ctx);
            } else if (model.contains(decrypt_string.decrypt(new int[]{21043, 92, 93, 86, 67, 95, 70, 64}))) {
                idReader = new VendorIdReader3(ctx);
            } else if (model.contains(decrypt_string.decrypt(new int[]{9700, 139, 148, 148, 139}))) {
                idReader = new VendorIdReader4(ctx);
            } else if (model.contains(decrypt_string.decrypt(new int[]{60397, 158, 140, 128, 158, 152, 131, 138}))) {
                idReader = new VendorIdReader5(ctx);
            } else if (model.contains(decrypt_string.decrypt(new int[]{19045, 19, 12, 19, 10}))) {
                idReader = new CursorIdReader(ctx);
            } else if (model.contains(decrypt_string.decrypt(new int[]{6487, 47, 62, 54, 56, 58, 62}))) {
                idReader = new ReflectIdReader(ctx);
            } else if (model.contains(decrypt_string.decrypt(new int[]{10271, 101, 107, 122}))) {
                idReader = new AidlIdReader(ctx);
            }
        }
        // Set only here, so the reader chosen at construction serves every later readId call.
        this.reader = idReader;
    }

    /**
     * 读取设备
     *
     * @return DeviceId
     */
    public final String readId() {
        if (this.reader == null) {
            return decrypt_string.decrypt(new int[]{16506});
        }
        // The timeout bounds how long the caller waits for the chosen reader's result.
        return this.reader.getIdWithTimeout(TIMEOUT_MS);
    }

    /**
     * Repeats the constructor's selection against the stored context and returns the reader
     * without storing it; it returns null for a null context or when nothing matches.
     */
    private IdReader createReader() {
        if (this.context == null) {
            return null;
        }
        IdReader idReader = null;
        String model = Build.MANUFACTURER.toLowerCase();
        if (model.contains(decrypt_string.decrypt(new int[]{6840, 217, 203, 205, 203}))) {
            idReader = new ServiceIdReader(this.context);
        } else if (model.contains(decrypt_string.decrypt(new int[]{41676, 164, 185, 173, 187, 169, 165}))) {
            idReader = new VendorIdReader1(this.context);
        } else if (model.contains(decrypt_string.decrypt(new int[]{4648, 68, 77, 70, 71, 94, 71}))) {
            idReader = new VendorIdReader2(this.context);
        } else if (model.contains(decrypt_string.decrypt(new int[]{9525, 88, 80, 92, 79, 64}))) {
            idReader = new ProviderIdReader(this.context);
        } else if (model.contains(decrypt_string.decrypt(new int[]{60807, 233, 242, 229, 238, 230}))) {
            idReader = new BundleIdReader(this.context);
        } else if (model.contains(decrypt_string.decrypt(new int[]{49484, 35, 34, 41, 60, 32, 57, 63}))) {

            idReader = new VendorIdReader3(this.context);
        } else if (model.contains(decrypt_string.decrypt(new int[]{9519, 64, 95, 95, 64}))) {
            idReader = new VendorIdReader4(this.context);
        } else if (model.contains(decrypt_string.decrypt(new int[]{18204, 111, 125, 113, 111, 105, 114, 123}))) {
            idReader = new VendorIdReader5(this.context);
        } else if (model.contains(decrypt_string.decrypt(new int[]{15671, 65, 94, 65, 88}))) {
            idReader = new CursorIdReader(this.context);
        } else if (model.contains(decrypt_string.decrypt(new int[]{35721, 241, 224, 232, 230, 228, 224}))) {
            idReader = new ReflectIdReader(this.context);
        } else if (model.contains(decrypt_string.decrypt(new int[]{45677, 23, 25, 8}))) {
            idReader = new AidlIdReader(this.context);
        }
        return idReader;


    }

    /**
     * Registering a null receiver for the battery-change action returns the last sticky broadcast
     * without subscribing to later ones.
     */
    public static Map<String, Integer> getBatteryInfo() {
        String statusKey = decrypt_string.decrypt(new int[]{58567, 180, 179, 166, 179, 178, 180});
        String scaleKey = decrypt_string.decrypt(new int[]{46646, 90, 83, 64, 83, 90});
        String maxKey = decrypt_string.decrypt(new int[]{54663, 244, 228, 230, 235, 226});
        Map<String, Integer> info = new HashMap<>();
        Context ctx = AppContextHolder.context;
        // With no context held yet, the caller gets an empty map.
        if (ctx == null) {
            return info;
        }
        Intent intent;
        int status;
        int scale;
        int max;
        int plugged;
        int voltage;
        try {

            String action = decrypt_string.decrypt(new int[]{45005, 172, 163, 169, 191, 162, 164, 169, 227, 164, 163, 185, 168, 163, 185, 227, 172, 174, 185, 164, 162, 163, 227, 143, 140, 153, 153, 136, 159, 148, 146, 142, 133, 140, 131, 138, 136, 137});
            intent = ctx.registerReceiver(null, new IntentFilter(action));
            // A null intent means no sticky broadcast exists, and again an empty map is returned.
            if (intent == null) {
                return info;
            }
            status = intent.getIntExtra(statusKey, 0);

            scale = intent.getIntExtra(scaleKey, 0);

            // The max value defaults to 100 when the extra is absent, while every other value
            // defaults to 0.
            max = intent.getIntExtra(maxKey, 100);

            plugged = intent.getIntExtra(decrypt_string.decrypt(new int[]{30076, 8, 25, 17, 12, 25, 14, 29, 8, 9, 14, 25}), 0);

            voltage = intent.getIntExtra(decrypt_string.decrypt(new int[]{3102, 104, 113, 114, 106, 127, 121, 123}), 0);

            // The puts run only after all five reads have finished, so an exception during reading
            // leaves the map empty; the last two entries use keys different from the extras they
            // were read from.
            info.put(statusKey, status);
            info.put(scaleKey, scale);
            info.put(maxKey, max);
            info.put(decrypt_string.decrypt(new int[]{51386, 206, 223, 215, 202}), plugged);
            info.put(decrypt_string.decrypt(new int[]{57224, 254, 231, 228}), voltage);
        } catch (Exception e) {
            // keep whatever was collected so far
        }
        return info;
    }

}
