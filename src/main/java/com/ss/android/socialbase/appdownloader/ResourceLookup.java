/*
 * Resolves resource identifiers through Resources.getIdentifier, with each public method fixing
 * the resource type by a decoded string and choosing the package to search. Most methods take both
 * Resources and package name from DownloaderManager's application context. findIdentifierInContext
 * uses a supplied Context instead, and findIdentifierInPackage and findIdentifierWithType take the
 * package from the caller. Every caught exception is printed and turned into 0, the same value
 * getIdentifier returns for an unknown name, so callers cannot tell the two apart.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.res.Resources;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;

public class ResourceLookup {
    public static int findIdentifier(String name) {
        Resources resources;
        // Obtaining Resources is guarded on its own, so a failure here returns 0 before the type
        // string is decoded.
        try {
            resources = DownloaderManager.getAppContext().getResources();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        String type = decrypt_string.decrypt(new int[]{31687, 171, 166, 190, 168, 178, 179});
        try {
            // The application context is fetched again here; a failure while reading its package
            // name or during the lookup is caught below and also yields 0.
            return resources.getIdentifier(name, type, DownloaderManager.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same lookup shape as findIdentifier, but both Resources and package name come from the given
     * context.
     */
    public static int findIdentifierInContext(Context context, String name) {
        Resources resources;
        try {
            resources = context.getResources();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        String type = decrypt_string.decrypt(new int[]{13339, 104, 111, 105, 114, 117, 124});
        try {
            return resources.getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Binds findIdentifierInContext to the application context from DownloaderManager.
     */
    public static int findIdentifierForContext(String name) {
        return findIdentifierInContext(DownloaderManager.getAppContext(), name);
    }

    /**
     * Catches failures from reading the application's package name, which happen before
     * findIdentifierInPackage's own guards can apply.
     */
    public static int findIdentifierInAppPackage(String name) {
        try {
            return findIdentifierInPackage(name, DownloaderManager.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The package comes from the caller, so names are resolved in that package even though
     * Resources come from the application context.
     */
    public static int findIdentifierInPackage(String name, String packageName) {
        Resources resources;
        try {
            resources = DownloaderManager.getAppContext().getResources();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        String type = decrypt_string.decrypt(new int[]{12764, 184, 174, 189, 171, 189, 190, 176, 185});
        try {
            return resources.getIdentifier(name, type, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int findIdentifierOfKindI(String name) {
        Resources resources;
        try {
            resources = DownloaderManager.getAppContext().getResources();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        String type = decrypt_string.decrypt(new int[]{63261, 110, 105, 100, 113, 120});
        try {
            return resources.getIdentifier(name, type, DownloaderManager.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int findIdentifierOfKindL(String name) {
        Resources resources;
        try {
            resources = DownloaderManager.getAppContext().getResources();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        String type = decrypt_string.decrypt(new int[]{9250, 65, 77, 78, 77, 80});
        try {
            return resources.getIdentifier(name, type, DownloaderManager.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int findIdentifierOfKindC(String name) {
        Resources resources;
        try {
            resources = DownloaderManager.getAppContext().getResources();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        String type = decrypt_string.decrypt(new int[]{61402, 179, 190});
        try {
            return resources.getIdentifier(name, type, DownloaderManager.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The second parameter is the package searched, as in findIdentifierInPackage; the resource
     * type is the one decoded below. Unlike the other helpers, its catch returns 0 directly.
     */
    public static int findIdentifierWithType(String name, String packageName) {
        Resources resources;
        try {
            resources = DownloaderManager.getAppContext().getResources();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        String type = decrypt_string.decrypt(new int[]{43612, 61, 40, 40, 46});
        try {
            return resources.getIdentifier(name, type, packageName);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
