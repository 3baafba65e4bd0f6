/*
 * Logger that prefixes each message with the process uid and pid plus a caller-given suffix. Each
 * level method calls Log.isLoggable for its tag first. When that level is off it returns 0 without
 * formatting anything; otherwise it returns the result of the matching Log call. zzf does the
 * shared formatting and prefixing.
 */
package com.google.android.play.core.review.internal;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

import java.util.IllegalFormatException;
import java.util.Locale;

public final class zzi {
    private final String zza;

    public zzi(String suffix) {
        // The prefix is built once per instance. uid and pid do not change within a process, so
        // every message from this logger carries the same prefix.
        this.zza = (decrypt_string.decrypt(new int[]{44764, 137, 149, 152, 230, 252, 135}) + android.os.Process.myUid() + decrypt_string.decrypt(new int[]{62732, 81, 44, 44, 92, 69, 72, 54, 44, 87}) + android.os.Process.myPid() + decrypt_string.decrypt(new int[]{643, 222, 163})).concat(suffix);
    }

    private static String zzf(String prefix, String format, Object... args) {
        String formatted;
        // With no args the format string is used verbatim, so a literal percent sign in it is
        // never read as a format directive.
        if (args.length > 0) {
            try {
                formatted = String.format(Locale.US, format, args);
            } catch (IllegalFormatException e) {
                // A bad pattern or mismatched args must not crash logging. The failure is logged
                // with the pattern and cause, and the fallback text is the raw pattern followed by
                // the args joined with a decoded separator.
                Log.e(decrypt_string.decrypt(new int[]{46186, 58, 6, 11, 19, 41, 5, 24, 15}), decrypt_string.decrypt(new int[]{63868, 41, 18, 29, 30, 16, 25, 92, 8, 19, 92, 26, 19, 14, 17, 29, 8, 92}) + format, e);
                formatted = format + decrypt_string.decrypt(new int[]{64981, 245, 142}) + TextUtils.join(decrypt_string.decrypt(new int[]{4297, 229, 233}), args) + decrypt_string.decrypt(new int[]{55891, 14});
            }
        } else {
            formatted = format;
        }
        // Prefix and message are joined by a short decoded separator.
        return prefix + decrypt_string.decrypt(new int[]{31771, 59, 33, 59}) + formatted;
    }

    public final int zza(String format, Object... args) {
        // Level 3 is Log.DEBUG. The args are formatted into a fixed decoded pattern rather than
        // the caller's format string.
        if (Log.isLoggable(decrypt_string.decrypt(new int[]{61521, 1, 61, 48, 40, 18, 62, 35, 52}), 3)) {
            return Log.d(decrypt_string.decrypt(new int[]{61521, 1, 61, 48, 40, 18, 62, 35, 52}), zzf(this.zza, decrypt_string.decrypt(new int[]{10954, 139, 166, 184, 175, 171, 174, 179, 234, 169, 165, 164, 164, 175, 169, 190, 175, 174, 234, 190, 165, 234, 190, 162, 175, 234, 185, 175, 184, 188, 163, 169, 175, 228}), args));
        }
        return 0;
    }

    public final int zzb(String format, Object... args) {
        // Level 6 is Log.ERROR. As in zza, a fixed decoded pattern is used and only args come from
        // the caller.
        if (Log.isLoggable(decrypt_string.decrypt(new int[]{26922, 122, 70, 75, 83, 105, 69, 88, 79}), 6)) {
            return Log.e(decrypt_string.decrypt(new int[]{26922, 122, 70, 75, 83, 105, 69, 88, 79}), zzf(this.zza, decrypt_string.decrypt(new int[]{39470, 126, 66, 79, 87, 14, 125, 90, 65, 92, 75, 14, 79, 94, 94, 14, 71, 93, 14, 75, 71, 90, 70, 75, 92, 14, 64, 65, 90, 14, 71, 64, 93, 90, 79, 66, 66, 75, 74, 14, 65, 92, 14, 64, 65, 90, 14, 90, 70, 75, 14, 65, 72, 72, 71, 77, 71, 79, 66, 14, 88, 75, 92, 93, 71, 65, 64}), args));
        }
        return 0;
    }

    public final int zzc(Throwable throwable, String format, Object... args) {
        // This is also ERROR level, but it formats the caller's own pattern and passes the
        // throwable, so Log.e prints its stack trace.
        if (Log.isLoggable(decrypt_string.decrypt(new int[]{38282, 218, 230, 235, 243, 201, 229, 248, 239}), 6)) {
            return Log.e(decrypt_string.decrypt(new int[]{38282, 218, 230, 235, 243, 201, 229, 248, 239}), zzf(this.zza, format, args), throwable);
        }
        return 0;
    }

    public final int zzd(String format, Object... args) {
        // Level 4 is Log.INFO, and the caller's own format string is formatted with args.
        if (Log.isLoggable(decrypt_string.decrypt(new int[]{36329, 185, 133, 136, 144, 170, 134, 155, 140}), 4)) {
            return Log.i(decrypt_string.decrypt(new int[]{36329, 185, 133, 136, 144, 170, 134, 155, 140}), zzf(this.zza, format, args));
        }
        return 0;
    }

    public final int zze(String format, Object... args) {
        // Level 5 is Log.WARN, with a fixed decoded pattern and the caller's args.
        if (Log.isLoggable(decrypt_string.decrypt(new int[]{30197, 165, 153, 148, 140, 182, 154, 135, 144}), 5)) {
            return Log.w(decrypt_string.decrypt(new int[]{30197, 165, 153, 148, 140, 182, 154, 135, 144}), zzf(this.zza, decrypt_string.decrypt(new int[]{3003, 235, 211, 212, 213, 222, 200, 208, 194, 155, 203, 218, 216, 208, 218, 220, 222, 155, 210, 200, 155, 213, 212, 207, 155, 200, 210, 220, 213, 222, 223, 155, 150, 150, 155, 203, 212, 200, 200, 210, 217, 215, 194, 155, 200, 222, 215, 221, 150, 217, 206, 210, 215, 207, 155, 203, 218, 216, 208, 218, 220, 222, 149, 155, 248, 212, 206, 215, 223, 155, 213, 212, 207, 155, 205, 222, 201, 210, 221, 194, 149}), args));
        }
        return 0;
    }
}
