/*
 * Finds paths that lie outside the host app's own files. findPathWithKeyword lists one directory
 * and returns the first child whose name contains a fixed keyword, or a fixed default.
 * collectSuspiciousPaths reads a path-list file line by line and passes each line to extractPath,
 * which keeps only paths ending in one of two suffixes, under a fixed root and outside the app's
 * own library, data and package directories. The kept paths are deduplicated in a set, then any
 * path matched by Virgo's excluded patterns is dropped, and up to eight of the rest are joined
 * into one string.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

public class Centaurus {
    /**
     * Returns the absolute path of the first matching child in listing order, or the same default
     * string for an unreadable directory, no match, or any thrown error, so callers cannot tell
     * those cases apart.
     */
    public static String findPathWithKeyword() {
        final String path = decrypt_string.decrypt(new int[]{39344, 159, 195, 201, 195, 196, 213, 221, 159, 220, 217, 210});
        try {
            final File file = new File(path);
            if (!file.canRead()) {
                return decrypt_string.decrypt(new int[]{48129});
            }
            final File[] children;
            // A null result from listFiles throws on the length read, and the Throwable handler
            // below turns that into the default.
            for (int length = (children = file.listFiles()).length, i = 0; i < length; ++i) {
                final File child = children[i];
                if (child.getName().contains(decrypt_string.decrypt(new int[]{64263, 117, 104, 100, 108, 100, 111, 110, 119}))) {
                    return child.getAbsolutePath();
                }
            }
        }
        catch (Throwable ignored) {
            // any failure falls through to the default result
        }
        return decrypt_string.decrypt(new int[]{48129});
    }
    
    public static String collectSuspiciousPaths(final Context context) {
        System.currentTimeMillis();
        final HashSet<String> set = new HashSet<String>();
        BufferedReader bufferedReader = null;
        String lineAsString;
        String linuxPath;
        try {
            final String packageName = context.getPackageName();
            // The pattern is a fixed prefix followed by the package name; extractPath uses find,
            // so a match anywhere in a path rejects it.
            final Pattern compile = Pattern.compile(decrypt_string.decrypt(new int[]{33181, 195, 178, 249, 252, 233, 252, 178, 232, 238, 248, 239, 178, 193, 249, 182, 178}) + packageName);
            // Passed through so extractPath can skip the app's own native libraries for the first
            // suffix.
            final String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
            bufferedReader = new BufferedReader(new FileReader(Constants.decode(Constants.PATH_LIST_FILE)));
            while ((lineAsString = bufferedReader.readLine()) != null) {
                linuxPath = extractPath(lineAsString, packageName, compile, nativeLibraryDir);
                if (linuxPath != null) {
                    set.add(linuxPath);
                }
            }
        }
        catch (Throwable ignored) {
            // keep whatever was collected before the failure
        }
        // Runs after both success and failure; the reader is still null if opening the file threw.
        Ara.closeQuietly(bufferedReader);
        final Pattern[] patterns = Virgo.getExcludedPatterns();
        final Iterator<String> iterator = set.iterator();
    // After a removal, continue nextPath re-enters the inner loop on the same iterator, so each
    // path is tested exactly once; the break is reached only when the iterator is exhausted.
    nextPath:
        while (true) {
            while (iterator.hasNext()) {
                linuxPath = iterator.next();
                for (int length = patterns.length, i = 0; i < length; ++i) {
                    if (patterns[i].matcher(linuxPath).find()) {
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // on the HashSet.
                        iterator.remove();
                        continue nextPath;
                    }
                }
            }
            break;
        }
        if (set.size() > 0) {
            final StringBuilder sb = new StringBuilder();
            final Iterator<String> iterator2 = set.iterator();
            int n = 0;
            // at most 8 paths are joined
            while (iterator2.hasNext()) {
                sb.append(iterator2.next());
                // With ten paths, the eighth append raises n to 8 and breaks before its separator
                // is added, so the result has eight entries and seven separators; HashSet order
                // decides which eight.
                if (++n >= 8) {
                    break;
                }
                if (iterator2.hasNext()) {
                    sb.append(decrypt_string.decrypt(new int[]{64333, 18}));
                }
            }
            lineAsString = sb.toString();
        }
        else {
            // A fixed string is returned when nothing survives, never an empty result from the
            // builder.
            lineAsString = decrypt_string.decrypt(new int[]{9288});
        }
        return lineAsString;
    }
    
    public static String extractPath(String substring, final String packageName, final Pattern pattern, final String nativeLibraryDir) {
        // The second suffix is tested only when the first fails, so past the next check exactly
        // one flag is true.
        final boolean endsWith = substring.endsWith(decrypt_string.decrypt(new int[]{3872, 14, 83, 79}));
        final boolean endsWithOther = !endsWith && substring.endsWith(decrypt_string.decrypt(new int[]{14767, 129, 197, 206, 221}));
        if (!endsWith && !endsWithOther) {
            return null;
        }
        // 47 is the '/' character; everything before the first slash is cut off and the rest
        // trimmed, so "abc /x/y" becomes "/x/y".
        final int index = substring.indexOf(47);
        if (index == -1) {
            return null;
        }
        substring = substring.substring(index).trim();
        if (!substring.startsWith(decrypt_string.decrypt(new int[]{33476, 235, 160, 165, 176, 165, 235}))) {
            return null;
        }
        // The native library directory is excluded only for paths with the first suffix.
        if (endsWith && nativeLibraryDir != null && substring.startsWith(nativeLibraryDir)) {
            return null;
        }
        // Built once and reused below as the base for the canonical-path check.
        final String packagePrefix = decrypt_string.decrypt(new int[]{18389, 250, 177, 180, 161, 180, 250, 177, 180, 161, 180, 250}) + packageName + decrypt_string.decrypt(new int[]{53938, 157});
        if (substring.startsWith(packagePrefix)) {
            return null;
        }
        if (substring.startsWith(decrypt_string.decrypt(new int[]{17039, 160, 235, 238, 251, 238, 160, 238, 255, 255, 160}) + packageName)) {
            return null;
        }
        if (pattern.matcher(substring).find()) {
            return null;
        }
        // For the first suffix, a path under the canonical form of packagePrefix plus a fixed
        // child is rejected; if that lookup throws, canonicalPath is null and every such path is
        // rejected.
        if (endsWith) {
            String canonicalPath;
            try {
                canonicalPath = new File(packagePrefix + decrypt_string.decrypt(new int[]{44203, 199, 194, 201})).getCanonicalPath();
            }
            catch (IOException ex) {
                canonicalPath = null;
            }
            if (canonicalPath == null || substring.startsWith(canonicalPath)) {
                return null;
            }
        }
        return substring;
    }
}
