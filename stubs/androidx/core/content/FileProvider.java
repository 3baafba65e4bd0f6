/*
 * Stand-in for androidx.core.content.FileProvider (AndroidX core, served only by Google's
 * repository, which is not reachable here). Only getUriForFile is called: it gives a file a
 * content uri under the given authority, its absolute path kept as the uri's path under a
 * "root" segment, the form a provider configured with the whole file system as its root uses.
 */
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode("root", "/") + Uri.encode(path, "/")).build();
    }
}
